package tp.bizhi.edit.entity;

/** Posted on the EventBus when a new work has been saved. */
public class RefreshWorksEvent {
}
