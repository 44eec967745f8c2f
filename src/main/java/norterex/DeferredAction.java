/*
 * Toolbar action that, when run, passes its ActionBinding's argument to that binding's handler.
 */
package norterex;

class DeferredAction extends ToolbarAction {

	final ActionBinding owner;

	DeferredAction(ActionBinding owner, String id) {
		super(id);
		this.owner = owner;
	}

	@Override
	protected void run() {
			owner.handler.handle(owner.argument);
	}

}
