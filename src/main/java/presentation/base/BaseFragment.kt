package presentation.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Subclasses supply bindingInflater; the binding lives from onCreateView until onDestroy clears it, since
 * subclasses still read it after super.onDestroyView().
 */
abstract class BaseFragment<Binding : ViewBinding> : Fragment() {
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding

    private var _binding: Binding? = null
    /**
     * Valid only after onCreateView and before onDestroy clears it.
     */
    val requireBinding: Binding get() = _binding as Binding
    // Subclasses read the view binding under this name too.
    val binding: Binding get() = requireBinding

    // Recreates the hosting activity when the launched activity returns RESULT_OK
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                activity?.recreate()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Passes false for attachToParent because the fragment framework attaches the returned
        // view itself.
        _binding = bindingInflater.invoke(inflater, group, false) as Binding
        // Both hooks run before the view is returned.
        initViews()
        observeData()
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    open fun initViews() {}
    open fun observeData() {}
}
