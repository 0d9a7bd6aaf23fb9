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
 * Subclasses supply bindingInflater; the binding lives from onCreateView until C0 clears it.
 */
abstract class BaseFragment<Binding : ViewBinding> : Fragment() {
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding

    private var binding: Binding? = null
    /**
     * Valid only after onCreateView and before C0 clears it.
     */
    val requireBinding: Binding get() = binding as Binding

    // Recreates the hosting activity when the launched activity returns RESULT_OK
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.d() == Activity.RESULT_OK) {
                n()?.recreate()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Passes false for attachToParent because the fragment framework attaches the returned
        // view itself.
        binding = bindingInflater.invoke(inflater, group, false) as Binding
        // Both hooks run before the view is returned.
        initViews()
        observeData()
        return binding?.root
    }

    override fun C0() {
        super.C0()
        binding = null
    }

    open fun initViews() {}
    open fun observeData() {}
}
