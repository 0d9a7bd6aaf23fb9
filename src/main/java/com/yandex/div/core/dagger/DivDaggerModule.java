/*
 * Static factory methods that build rendering and binding objects, choosing an implementation from
 * boolean flags or the device's API level. provideComponentProvider and provideRenderer are
 * linked: the renderer reads the component out of the provider, and that provider only holds a
 * component when lazy components are enabled.
 */
package com.yandex.div.core.dagger;

import android.content.Context;
import android.os.Build;
import android.renderscript.RenderScript;
import android.view.ContextThemeWrapper;

import fg.ImageCacheRepository;

import jf.DivActionBinder;
import jf.DivBinder;
import jf.DivViewCreator;

import ph.DivComponent;
import ph.DivRenderer;
import ph.DivRendererImpl;
import ph.DivRendererListener;
import ph.NoOpDivRenderer;

import qh.DivLogger;

import view.binding.DivViewBinder;

import tf.DivVariables;

import wf.DivVariableBinder;

import xf.DivThemeContextWrapper;

import yh.DivVariableHolder;

public abstract class DivDaggerModule {

    /**
     * Below API 23 the single-argument create is used; from API 23 a multi-context NORMAL instance
     * is created with no flags and the app's own target SDK level.
     */
    public static RenderScript provideRenderScript(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            return RenderScript.create(context);
        } else {
            return RenderScript.createMultiContext(context, RenderScript.ContextType.NORMAL, 0, context.getApplicationInfo().targetSdkVersion);
        }
    }

    public static DivVariableHolder provideVariableHolder(DivVariables variables) {
        return new DivVariableHolder(variables);
    }

    /**
     * Both branches apply themeId to baseContext; the flag only selects DivThemeContextWrapper
     * over a plain ContextThemeWrapper.
     */
    public static Context provideThemeContext(ContextThemeWrapper baseContext, int themeId, boolean enableVhTheme) {
        if (enableVhTheme) {
            return new DivThemeContextWrapper(baseContext, themeId);
        } else {
            return new ContextThemeWrapper(baseContext, themeId);
        }
    }

    /**
     * With the experiment off no component is read and a NoOpDivRenderer is returned. With it on,
     * the provider must already hold a component, which provideComponentProvider sets up only when
     * enableLazyComponent is true.
     */
    public static DivRenderer provideRenderer(boolean experimentEnabled,
                                              DivProvider<DivComponent> componentProvider,
                                              DivLogger divLogger,
                                              DivRendererListener listener) {
        return experimentEnabled ? new DivRendererImpl(componentProvider.get().value(), divLogger, listener) :
                new NoOpDivRenderer();
    }

    public static DivBinder provideBinder(ImageCacheRepository imageLoader,
                                          DivViewCreator divViewCreator,
                                          DivActionBinder divActionBinder,
                                          DivVariableBinder divVariableBinder,
                                          DivViewBinder divViewBinder) {

        // The constructor takes divViewBinder before divVariableBinder, the reverse of this
        // method's parameter order.
        return new DivBinder(
                imageLoader,
                divViewCreator,
                divActionBinder,
                divViewBinder,
                divVariableBinder
        );
    }

    /**
     * With enableLazyComponent true the component is built from the builder here, at once; with it
     * false no component is built.
     */
    public static DivProvider<DivComponent> provideComponentProvider(boolean enableLazyComponent, DivComponent.Builder builder) {
        return enableLazyComponent ? DivProvider.of(new DivComponent(builder)) : DivProvider.empty();
    }

}
