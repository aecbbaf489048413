/**
 * Plain stand-in for ByteDance RangersAppLog's aggregation record type
 * (com.bytedance.applog.aggregation.Metrics), part of an analytics SDK that no registry serves.
 * The project only names it (AggregationFlushCallback takes a List of it), so it is an empty
 * holder. The project's own files in this package are left as they are.
 */
package com.bytedance.applog.aggregation;

public class Metrics {
}
