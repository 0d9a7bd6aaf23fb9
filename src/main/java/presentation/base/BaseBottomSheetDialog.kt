package presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Subclasses supply bindingInflater; the view exists only between onCreateView and E0.
 */
abstract class BaseBottomSheetDialog<Binding : ViewBinding> : BottomSheetDialogFragment() {
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding
    private var binding: Binding? = null
    /**
     * Valid only after onCreateView and before E0 clears it.
     */
    val requireBinding: Binding get() = binding as Binding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Unchecked cast, so bindingInflater must build this subclass's Binding type.
        binding = bindingInflater.invoke(inflater, group, false) as Binding
        initViews()
        observeData()
        return binding?.root
    }

    override fun E0() {
        super.E0()
        binding = null
    }

    open fun initViews() {}
    open fun observeData() {}
}
