/*
 * Dialog action that runs the wrapped task when performed. OpenFilesLimit hands it to the
 * confirmation dialog it shows.
 */
package norterex;

class RunnableTask extends DialogAction {
	final Runnable runnable;
	final OpenFilesLimit owner;

	RunnableTask(OpenFilesLimit owner, Runnable runnable) {
		this.owner = owner;
		this.runnable = runnable;
		super();
	}

	@Override
	protected void perform() {
		this.runnable.run();
	}
}
