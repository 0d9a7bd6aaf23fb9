/*
 * Two tutorial events, intro step and finish step; each class holds one static shared instance and
 * has no fields, so the events carry no data.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial;

public interface TutorialEvent {

    final class IntroTutorialStep implements TutorialEvent {
        public static final TutorialEvent.IntroTutorialStep instance = new TutorialEvent.IntroTutorialStep();
    }

    final class FinishTutorialStep implements TutorialEvent {
        public static final TutorialEvent.FinishTutorialStep instance = new TutorialEvent.FinishTutorialStep();
    }
}
