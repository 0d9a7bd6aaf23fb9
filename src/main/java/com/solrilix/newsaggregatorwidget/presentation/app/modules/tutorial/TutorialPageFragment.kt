/*
 * Shows one tutorial step per page and, for intro steps, decides where the app navigates next. The
 * step comes from a name in the fragment arguments, written by newInstance and matched against
 * TutorialStep constants in initViews. Non-intro steps display their title and image. Intro steps
 * hide the title in onResume and push an event into the view model. observeData turns the event
 * emitted back into a navigation call.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import android.graphics.drawable.Animatable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import presentation.base.BaseFragment
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.FragmentTutorialPageBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialEvent.FinishTutorialStep
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialEvent.IntroTutorialStep
import app.core.resolveThemeResId
import model.TutorialStep
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.context.PrefsStore

class TutorialPageFragment : BaseFragment<FragmentTutorialPageBinding>() {

  override val bindingInflater = FragmentTutorialPageBinding::inflate

  private val settings: PrefsStore by inject()
  /**
   * The view model gets two flags from PrefsStore; the first is isShowTips inverted.
   */
  private val viewModel: TutorialFragmentViewModel by viewModel {
    parametersOf(!settings.isShowTips(), settings.isSyncEnabled())
  }

  /**
   * Null when the argument names no TutorialStep, and then both initViews and onResume show or
   * send nothing.
   */
  private var currentStep: TutorialStep? = null

  companion object {
    private const val TUTORIAL_TITLE = "tutorial_title"
    private const val TUTORIAL_NAVIGATE = "tutorial_navigate"

    /**
     * Both arguments are required for correct behaviour: the name selects the step, and the flag
     * picks the intro event later.
     */
    fun newInstance(stepName: String, launchedOnStart: Boolean) = TutorialPageFragment().apply {
      arguments = bundleOf(TUTORIAL_TITLE to stepName, TUTORIAL_NAVIGATE to launchedOnStart)
    }
  }

  //region SETUP
  override fun initViews() {
    val title = arguments?.getString(TUTORIAL_TITLE)
    // Matches on the enum constant name exactly, so a renamed constant or a missing argument gives
    // null.
    currentStep = TutorialStep.values().firstOrNull { it.name == title }

    currentStep?.takeIf { !it.isIntro() }?.let {
      binding.titleTutorial.setText(it.titleRes)
      showImage(it.imageRes)
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so returning to this page sets the step again and can navigate again.
    currentStep?.takeIf { it.isIntro() }?.let {
      val backgroundRes = resolveThemeResId(requireContext(), R.attr.fragmentBackgroundColor)
      binding.imageTutorial.setBackgroundResource(backgroundRes)
      binding.titleTutorial.visibility = View.GONE

      // A true launch flag (for example a first start) leads to the feeds list via
      // IntroTutorialStep; false leads to the menu via FinishTutorialStep.
      val step = when {
        requireArguments().getBoolean(TUTORIAL_NAVIGATE) -> IntroTutorialStep.instance
        else -> FinishTutorialStep.instance
      }
      viewModel.setStep(step)
    }
  }

  override fun observeData() {
    // Observed with the view lifecycle, so navigation happens only while the view exists; other
    // values are ignored.
    viewModel.stepData().observe(viewLifecycleOwner) {
      when (it) {
        IntroTutorialStep.instance -> findNavController().navigate(R.id.mainListFeedsFragment)
        FinishTutorialStep.instance -> findNavController().navigate(TutorialDirections.toMenu())
        else -> {}
      }
    }
  }
  //endregion

  private fun showImage(imageRes: Int) {
    val drawable = ResourcesCompat.getDrawable(resources, imageRes, null)
    binding.imageTutorial.setImageDrawable(drawable)

    // Animated drawables, such as animated vectors, start playing once set on the image view.
    if (drawable is Animatable) {
      drawable.start()
    }
  }
}
