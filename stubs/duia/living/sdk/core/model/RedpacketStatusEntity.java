package duia.living.sdk.core.model;

/**
 * Stand-in for the live SDK's RedpacketStatusEntity (not served): a red packet answer as the server sends it; the
 * callers hand it on without reading it.
 */
public class RedpacketStatusEntity {
}
