/*
 * Receiving side of EmitterHandler.dispatch; complete and reset take no payload.
 */
package app.events;

/** Receives the calls an EmitterHandler picks. */
public interface Emitter {
    void deliver(Payload payload);

    void update(Payload payload);

    void replace(Payload payload);

    void complete();

    void reset();
}
