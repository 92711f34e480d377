/*
 * Strategy that decides which Emitter method receives each payload.
 */
package app.events;

/** Passes a payload on to an emitter. */
public interface EmitterHandler {
    void dispatch(Emitter emitter, Payload payload);
}
