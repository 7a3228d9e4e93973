/*
 * Runs one of two background computations, chosen by variant, as a coroutine body. invoke casts
 * its arguments to a scope and a continuation, calls create to build a fresh instance with the
 * same target, and runs invokeSuspend on it with Unit. Variant 0 reads the samples of a
 * PotenciaService and splits them into stretches where scale never drops. It keeps the stretch
 * whose scale span exceeds 500 by the most, turns consecutive samples into power and torque
 * points, and posts the result map to each Handler in the service's handlers map. Any other
 * variant sorts a list of numbers into RelacionesService.numDivisiones equal-width buckets and
 * returns them.
 */
package app.relations;

import android.os.Handler;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

import mx.com.garrevan.services.PotenciaService;
import mx.com.garrevan.services.RelacionesService;

public final class PowerCalcContinuation implements Function2 {
    // 0: power/torque curve for PotenciaService, otherwise: histogram for RelacionesService
    public final int variant;
    /**
     * Holds the PotenciaService for variant 0 and the LinkedList of numbers to bucket otherwise;
     * create casts it by variant, so a target of the wrong type fails there with a
     * ClassCastException.
     */
    public final Object target;

    public PowerCalcContinuation(Object obj, Continuation continuation, int variant) {
        this.variant = variant;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Variant 0 runs only for its side effect of posting to handlers, so its result is
        // replaced with Unit; other variants hand back the bucket list that invokeSuspend returns.
        switch (variant) {
            case 0: {
                PowerCalcContinuation task = (PowerCalcContinuation) this.create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default: {
                return ((PowerCalcContinuation) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    /**
     * Any nonzero variant is rebuilt as variant 1, which still takes the default branches
     * everywhere.
     */
    public final PowerCalcContinuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                return new PowerCalcContinuation((PotenciaService) this.target, continuation, 0);
            }
            default: {
                return new PowerCalcContinuation((LinkedList) this.target, continuation, 1);
            }
        }
    }

    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0: {
                // Rethrows if the incoming result holds a failure, before any work starts.
                ResultKt.throwOnFailure(result);
                PotenciaService potenciaService = (PotenciaService) this.target;
                HashMap handlers = potenciaService.handlers;
                SampleList stateHolder = potenciaService.samples;

                Log.d("PotenciaService", String.valueOf(stateHolder.size()));

                // Split the samples into runs of non-decreasing values
                final LinkedList<LinkedList<Float>> runs = new LinkedList<>();
                // A new run starts wherever scale drops below the previous sample's; for example,
                // scales 1000, 2000, 1500, 3000 give runs [1000, 2000] and [1500, 3000].
                LinkedList<Float> run = new LinkedList<>();
                run.add(((SpeedSample) stateHolder.get(0)).scale);

                int sampleCount = stateHolder.size();
                for (int i = 1; i < sampleCount; ++i) {
                    if (((SpeedSample) stateHolder.get(i)).scale < ((SpeedSample) stateHolder.get(i - 1)).scale) {
                        runs.add(run);
                        run = new LinkedList<>();
                    }
                    run.add(((SpeedSample) stateHolder.get(i)).scale);
                }

                runs.add(run);
                LinkedList<SampleList> groups = new LinkedList<>();
                SampleList group = new SampleList();

                final Iterator<LinkedList<Float>> runIterator = runs.iterator();
                // The runs are used only for their lengths: sampleIndex walks the original samples
                // in order, so each group gets the same samples as its run, rebuilt as new
                // SpeedSample objects carrying computeVelocity() as their velocity.
                int sampleIndex = 0;
                while (runIterator.hasNext()) {
                    final IntIterator indices = CollectionsKt.getIndices(runIterator.next()).iterator();
                    while (indices.hasNext()) {
                        indices.nextInt();

                        group.add(new SpeedSample(potenciaService, ((SpeedSample) stateHolder.get(sampleIndex)).scale, ((SpeedSample) stateHolder.get(sampleIndex)).computeVelocity(), ((SpeedSample) stateHolder.get(sampleIndex)).timeMillis));
                        ++sampleIndex;
                    }
                    groups.add(group);
                    group = new SampleList();
                }

                // Pick the group with the widest span between its first and last value
                int groupCount = groups.size();
                // Because the comparisons are strict, a group with zero span is never chosen, and
                // on equal spans the earlier group wins; selected stays -1 if no group has a
                // positive span.
                int selected = -1;
                float maxSpan = 0.0f;
                for (int g = 0; g < groupCount; ++g) {
                    if (Math.abs(((SpeedSample) CollectionsKt.first(groups.get(g))).scale - ((SpeedSample) CollectionsKt.last(groups.get(g))).scale) > maxSpan) {
                        maxSpan = Math.abs(((SpeedSample) CollectionsKt.first(groups.get(g))).scale - ((SpeedSample) CollectionsKt.last(groups.get(g))).scale);
                        selected = g;
                    }
                }

                final LinkedList<Double> powers = new LinkedList<>();
                final LinkedList<Float> rpms = new LinkedList<>();
                final LinkedList<Double> torques = new LinkedList<>();
                HashMap map;
                // A span above 500 means the first and last samples differ, so the chosen group
                // has at least two samples and powers, torques and rpms are non-empty when
                // Collections.max and min run.
                if (selected != -1 && maxSpan > 500.0f) {
                    SampleList best = groups.get(selected);
                    int count = best.size();
                    // Each point pairs a sample with its predecessor, so count samples yield count
                    // - 1 points, each keyed by the current sample's scale.
                    for (int i = 1; i < count; ++i) {
                        SpeedSample current = (SpeedSample) best.get(i);
                        SpeedSample previous = (SpeedSample) best.get(i - 1);
                        rpms.add(current.scale);
                        // 0.2777778 converts km/h to m/s
                        double factor = potenciaService.peso * 0.2777778F * 0.2777778F;
                        // Force is the velocity change over the elapsed seconds, times factor.
                        // Example: peso 1000 gives factor ≈ 77.16; velocities 36 then 54 over 1000
                        // ms give force 18 / 1.0 * 77.16 ≈ 1388.9, power 45 * 1388.9 / 746 ≈
                        // 83.78, and at scale 3000 a torque of 62500 / 314.16 ≈ 198.9.
                        double force = (current.velocity - previous.velocity) / ((current.timeMillis - previous.timeMillis) / 1000.0F) * factor;
                        // Power in horsepower (746 W each), at the mean of the two corrected
                        // speeds (both samples were rebuilt with their velocity set).
                        powers.add((previous.velocity + current.velocity) / 2.0F * force / 746.0F);
                        // Torque = power in watts / angular speed (rpm * 2 * pi / 60)
                        torques.add(CollectionsKt.last(powers).doubleValue() * 746
                                / (CollectionsKt.last(rpms).floatValue() * 0.10471975511965977));
                    }
                    final Double maxPot = Collections.max(powers);
                    final Double minPot = Collections.min(powers);

                    final Double maxTor = Collections.max(torques);
                    final Double minTor = Collections.min(torques);

                    final Float maxRpms = Collections.max(rpms);
                    final Float minRpms = Collections.min(rpms);
                    // Each curve is a flat list of alternating x and y values, rpm then power or
                    // torque, so entry 2i is the x of point i and entry 2i + 1 is its y.
                    final LinkedList powerCurve = new LinkedList();
                    final LinkedList torqueCurve = new LinkedList();
                    int pointCount = rpms.size();
                    for (int l = 0; l < pointCount; ++l) {
                        powerCurve.add(rpms.get(l));
                        powerCurve.add(powers.get(l));
                        torqueCurve.add(rpms.get(l));
                        torqueCurve.add(torques.get(l));
                    }

                    map = new HashMap();
                    map.put("potencia", powerCurve);
                    map.put("torque", torqueCurve);
                    map.put("minPot", minPot);
                    map.put("maxPot", maxPot);
                    map.put("minTor", minTor);
                    map.put("maxTor", maxTor);
                    map.put("minRpms", minRpms);
                    map.put("maxRpms", maxRpms);
                } else {
                    // Without a run spanning more than 500, nothing is computed and no handler
                    // gets a message.
                    map = null;
                }
                if (map != null) {
                    Log.d("PotenciaService", "Is not null");
                    // Every handler receives the same map instance in a message with what 2 and
                    // both args -1; requireNonNull throws a NullPointerException if a key maps to
                    // null, which stops the remaining sends.
                    for (String key : (Set<String>) handlers.keySet()) {
                        Objects.requireNonNull(handlers.get(key));
                        ((Handler) handlers.get(key)).obtainMessage(2, -1, -1, map).sendToTarget();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ResultKt.throwOnFailure(result);
                LinkedList values = (LinkedList) this.target;
                LinkedList buckets;
                // A null or empty list skips all work and yields an empty list with no buckets at
                // all, not numDivisiones empty ones.
                if (values != null && !values.isEmpty()) {
                    int size = values.size();
                    double min = 0.0;
                    double max = 0.0;
                    // A single pass tracks min and max, both seeded from the first value.
                    for (int i = 0; i < size; ++i) {
                        final double value = ((Number) values.get(i)).doubleValue();
                        if (i == 0) {
                            min = value;
                            max = min;
                        } else {
                            if (value < min) {
                                min = value;
                            }
                            if (((Number) values.get(i)).doubleValue() > max) {
                                max = ((Number) values.get(i)).doubleValue();
                            }
                        }
                    }

                    Log.d("RelacionesService", min + " " + max);

                    // The range is widened by 1% below min and above max before it is cut into
                    // numDivisiones equal widths. Example with values 100, 150, 200 and
                    // numDivisiones 4: lower 99, range 202 - 99 = 103, width 25.75, and bucket
                    // edges 99, 124.75, 150.5, 176.25, 202.
                    final double lower = min * 0.99;
                    final double range = max * 1.01 - lower;
                    final double width = range / RelacionesService.numDivisiones;
                    Log.d("RelacionesService", range + " " + width);

                    buckets = new LinkedList();
                    // One empty list is added per division, so bucket k sits at index k of
                    // buckets.
                    final IntIterator iterator = RangesKt.until(0, RelacionesService.numDivisiones).iterator();
                    while (iterator.hasNext()) {
                        iterator.nextInt();
                        buckets.add(new LinkedList());
                    }

                    int valueCount = values.size();
                    for (int i = 0; i < valueCount; ++i) {
                        final double value = ((Number) values.get(i)).doubleValue();
                        int intervals = RelacionesService.numDivisiones;
                        for (int k = 0; k < intervals; ++k) {
                            // Both edges are inclusive; in the example, 100 lands in bucket 0, 150
                            // in bucket 1 and 200 in bucket 3.
                            if (value >= k * width + lower && value <= (k + 1) * width + lower) {
                                ((LinkedList) buckets.get(k)).add((double) value);
                            }
                        }
                    }

                    int intervals = RelacionesService.numDivisiones;
                    int largest = 0;
                    for (int i = 0; i < intervals; ++i) {
                        if (((LinkedList) buckets.get(i)).size() > largest) {
                            largest = ((LinkedList) buckets.get(i)).size();
                        }
                    }
                } else {
                    buckets = new LinkedList();
                }
                // Each bucket is a LinkedList of the values, as Double, that fall inside its
                // interval.
                return buckets;
            }
        }
    }
}
