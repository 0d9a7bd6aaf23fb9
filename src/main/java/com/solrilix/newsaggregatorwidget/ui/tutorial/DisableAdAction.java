/*
 * Bound reference to a TutorialActivity's disableAd action, used as the banner close button's
 * click handler. invoke calls disableAd, which opens the billing screen through
 * TutorialActivity.openBillFrom on the bound activity, and then returns Unit. getName, getOwner
 * and getSignature describe the referenced function for Kotlin reflection.
 */
package com.solrilix.newsaggregatorwidget.ui.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class DisableAdAction extends FunctionReference implements Function0 {
    DisableAdAction(TutorialActivity activity) {
        super(0, activity);
    }

    @Override
    public Object invoke() {
        disableAd();
        return Unit.INSTANCE;
    }

    @Override
    public final String getName() {
        return "disableAd";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TutorialActivity.class);
    }

    @Override
    public final String getSignature() {
        return "disableAd()V";
    }

    public final void disableAd() {
        TutorialActivity.openBillFrom((TutorialActivity)this.receiver);
    }
}
