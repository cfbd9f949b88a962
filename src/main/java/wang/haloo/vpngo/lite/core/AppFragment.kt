/*
 * Base for fragments that use a view binding. onCreateView stores the binding from
 * inflateBinding() and returns its root, and onViewCreated then calls onInitView(). onDestroyView
 * clears the binding, so the fragment object can outlive its views without keeping them.
 */
package wang.haloo.vpngo.lite.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import wang.haloo.vpngo.studio.ViewBinding

/**
 * Fragment base: the view is the root of the binding from inflateBinding(), and onInitView() runs
 * once that view is created. myBinding is valid from then until the view is destroyed.
 */
abstract class AppFragment<VB : ViewBinding> : Fragment() {
    private var binding: VB? = null

    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView.
     */
    val myBinding: VB
        get() = checkNotNull(binding) { "The binding is used outside the fragment's view lifetime" }

    abstract fun inflateBinding(): VB

    abstract fun onInitView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding().also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
