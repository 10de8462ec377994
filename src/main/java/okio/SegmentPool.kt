package okio

/**
 * A collection of unused segments, necessary to avoid GC churn and zero-fill.
 * This pool is a thread-safe static singleton.
 */
internal object SegmentPool {
  /** The maximum number of bytes to pool.  */
  const val MAX_SIZE = 64 * 1024L // 64 KiB.

  /** Singly-linked list of segments.  */
  private var next: Segment? = null

  /** Total bytes in this pool.  */
  private var byteCount: Long = 0

  @JvmStatic fun recycle(segment: Segment) {
    // Only an unlinked segment may enter the pool, or the pool's singly-linked list would be
    // corrupted.
    require(segment.next == null && segment.prev == null)
    // A shared segment is not recycled, because the pool resets pos and limit and hands the
    // segment to a new owner.
    if (segment.shared) return // This segment cannot be recycled.

    synchronized(this) {
      if (byteCount + Segment.SIZE > MAX_SIZE) return // Pool is full.
      byteCount += Segment.SIZE
      segment.next = next
      // Reset so a taken segment starts out empty.
      segment.pos = 0
      segment.limit = 0
      next = segment
    }
  }

  @JvmStatic fun take(): Segment {
    synchronized(this) {
      next?.let { result ->
        next = result.next
        // Detach it, so the caller gets an unlinked segment, as recycle requires.
        result.next = null
        byteCount -= Segment.SIZE
        return result
      }
    }

    return Segment() // Pool is empty. Don't zero-fill while holding a lock.
  }
}
