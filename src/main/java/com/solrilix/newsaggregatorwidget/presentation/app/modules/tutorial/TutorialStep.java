package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial;

/**
 * Each step type exposes one shared instance through its static field, so callers need not
 * construct steps.
 */
public interface TutorialStep {

    final class IntroTutorialStep implements TutorialStep {
        public static final TutorialStep.IntroTutorialStep instance = new TutorialStep.IntroTutorialStep();
    }

    final class FinishTutorialStep implements TutorialStep {
        public static final TutorialStep.FinishTutorialStep instance = new TutorialStep.FinishTutorialStep();
    }
}
