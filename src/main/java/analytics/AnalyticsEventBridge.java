/*
 * Adapts AnalyticsApi onto a held z2_2 object. Each interface method passes its arguments
 * unchanged to one method of that object and returns that method's result as is, with no checks,
 * caching or conversion. The object is given once at construction and shared by every call, so
 * null handling, threading and errors are whatever z2_2 does.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.z2_2;

import java.util.List;
import java.util.Map;

import measurement.AnalyticsApi;

public final class AnalyticsEventBridge implements AnalyticsApi {
    /**
     * Assigned only in the constructor. Being public and final, it can be read from outside but
     * never replaced.
     */
    public final z2_2 service;

    public AnalyticsEventBridge(z2_2 remote) {
        this.service = remote;
    }

    @Override
    public final void logEvent(Bundle event) {
        service.l(event);
    }

    @Override
    public final void setUserId(String id) {
        service.B(id);
    }

    @Override
    public final void logEventWithName(String source, String name, Bundle params) {
        // The three arguments keep their order, source then name then params.
        service.s(source, name, params);
    }

    @Override
    public final List<Bundle> getConditionalProperties(String prefix, String suffix) {
        return service.h(prefix, suffix);
    }

    @Override
    public final Map<String, Object> getUserProperties(String namespace, String alias, boolean refresh) {
        return service.i(namespace, alias, refresh);
    }

    @Override
    public final void clearEvent(String event, String descriptor, Bundle params) {
        service.C(event, descriptor, params);
    }

    @Override
    public final void removeUserProperty(String key) {
        service.E(key);
    }

    @Override
    public final int getMaxUserProperties(String packageName) {
        return service.a(packageName);
    }

    @Override
    public final String getAppInstanceId() {
        return service.I();
    }

    @Override
    public final String getAppId() {
        return service.J();
    }

    @Override
    public final String getOrigin() {
        return service.K();
    }

    @Override
    public final String getGmpAppId() {
        return service.L();
    }

    @Override
    public final long getTimeNow() {
        return service.b();
    }
}
