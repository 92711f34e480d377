package app.flags;

/** Marks a callback as a flag holder. */
public interface Flag {
}
