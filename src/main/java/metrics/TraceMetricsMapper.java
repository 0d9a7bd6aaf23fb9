package metrics;

import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;

import perfdata.SessionRecord;
import perfdata.TraceRecord;

import java.util.Arrays;
import java.util.List;

/**
 * Converts a firebase Trace into a TraceRecord. It copies the name, timing, counters, attributes
 * and sessions, and recurses into each subtrace with a new mapper. The builder is filled in a
 * fixed sequence and built once at the end.
 */
public class TraceMetricsMapper {

    public final Trace trace;

    public TraceMetricsMapper(Trace trace) {
        this.trace = trace;
    }

    public TraceRecord buildMetrics() {

        // Start time and duration both come from the object returned by trace.h(). The duration is
        // computed by passing it trace.e().
        TraceRecord.Builder traceBuilder =
                TraceRecord.newBuilder()
                        .setName(trace.f())
                        .setStartTimeMicros(trace.h().g())
                        .setDurationMicros(trace.h().f(trace.e()));

        // Each counter becomes one map entry, keyed by d() with the value from c().
        for (Counter counter : trace.d().values()) {
            traceBuilder.putCounter(counter.d(), counter.c());
        }


        List<Trace> subtraces = trace.i();

        if (!subtraces.isEmpty()) {
            // Subtraces are mapped depth-first in list order, so nested traces become nested
            // TraceRecords.
            for (Trace subtrace : subtraces) {
                TraceRecord subtraceMetrics =
                        new TraceMetricsMapper(subtrace).buildMetrics();
                traceBuilder.addSubtrace(subtraceMetrics);
            }
        }

        traceBuilder.putAllAttributes(trace.getAttributes());

        SessionRecord[] perfSessions = PerfSession.d(trace.g());
        // When PerfSession.d returns null, no sessions are added and the record is still built.
        if (perfSessions != null) {
            traceBuilder.addAllSessions(Arrays.asList(perfSessions));
        }

        return traceBuilder.build();
    }
}
