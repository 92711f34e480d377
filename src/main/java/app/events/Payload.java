package app.events;

/** What an emitter passes on. */
public interface Payload {
}
