package com.bytedance.applog.aggregation;

import kotlin.Metadata;

import org.json.JSONObject;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u001e\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&\u00a8\u0006\u0007"}, d2 = {"Lcom/bytedance/applog/aggregation/IMetricsTracker;", "", "track", "", "value", "params", "Lorg/json/JSONObject;", "aggregation_release"})
public interface MetricsTracker {

    @Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 3)
    public static final class DefaultImpls {
        public static void track$default(MetricsTracker metricsTracker, Object obj, JSONObject jSONObject, int i, Object obj2) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: track");
            } else if ((i & 2) != 0) {
                jSONObject = null;
            }
            metricsTracker.track(obj, jSONObject);
        }
    }

    void track(Object obj, JSONObject jSONObject);
}
