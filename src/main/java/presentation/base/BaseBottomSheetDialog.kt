package presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Subclasses supply bindingInflater; the view exists only between onCreateView and onDestroyView.
 */
abstract class BaseBottomSheetDialog<Binding : ViewBinding> : BottomSheetDialogFragment() {
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding
    private var _binding: Binding? = null
    /**
     * Valid only after onCreateView and before onDestroyView clears it.
     */
    val requireBinding: Binding get() = _binding as Binding
    // Subclasses read the view binding under this name too.
    val binding: Binding get() = requireBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Unchecked cast, so bindingInflater must build this subclass's Binding type.
        _binding = bindingInflater.invoke(inflater, group, false) as Binding
        initViews()
        observeData()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    open fun initViews() {}
    open fun observeData() {}
}
