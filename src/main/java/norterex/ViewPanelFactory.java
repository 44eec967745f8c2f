/*
 * Creates the SWT panel that hosts a RepositoryViewPanel's content and stores that content in the
 * owner. create casts its parent to Composite and delegates to createControl. createControl builds
 * a composite with 5-pixel side and bottom margins and no top margin, and asks the owner to create
 * its content inside it. It then clears the content's cursor and lets the content fill the grid
 * cell in both directions. The control returned is the wrapping composite, not the content.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class ViewPanelFactory implements com.miratra.toolbar.gui.ControlFactory {
	final RepositoryViewPanel owner;

	ViewPanelFactory(RepositoryViewPanel owner) {
		this.owner = owner;
	}

	public Control createControl(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			final Composite panelComposite = new Composite(parent, SWT.NONE);
			WidgetStyles.apply("inherit", panelComposite);
			GridLayout panelLayout = new GridLayout();
			panelLayout.marginWidth = 5;
			panelLayout.marginHeight = 0;
			panelLayout.marginBottom = 5;
			panelComposite.setLayout(panelLayout);
			// As a side effect, the owner's contentControl field is replaced with the content
			// built for this call.
			this.owner.contentControl = this.owner.createContent(panelComposite, true);
			this.owner.contentControl.setCursor(null);
			GridData panelLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
			this.owner.contentControl.setLayoutData(panelLayoutData);
			if (panelComposite == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return panelComposite;
			}
		}
	}

	@Override
	public Object create(Object parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// A parent that is not a Composite fails at this cast with ClassCastException.
			Control control = this.createControl((Composite) parent);
			if (control == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return control;
			}
		}
	}
}
