package com.talratra.print.label.utils;

/**
 * 雪花算法 id: 41 bits of milliseconds since EPOCH, 10 bits of worker id, 12 bits of sequence.
 * Ids from one instance rise strictly.
 */
public class SnowflakeIdUtils {

    private static final long EPOCH = 1577836800000L; // 2020-01-01T00:00:00Z
    private static final long WORKER_BITS = 10L;
    private static final long SEQUENCE_BITS = 12L;
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    private static final SnowflakeIdUtils INSTANCE = new SnowflakeIdUtils(1);

    private final long workerId;
    private long lastTimestamp = -1L;
    private long sequence = 0L;

    private SnowflakeIdUtils(long workerId) {
        this.workerId = workerId & ~(-1L << WORKER_BITS);
    }

    public static SnowflakeIdUtils getInstance() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        // A clock that went back keeps counting on the last timestamp, so ids never repeat.
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                timestamp = lastTimestamp + 1;
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS))
                | (workerId << SEQUENCE_BITS)
                | sequence;
    }
}
