package eb.tresos.oemas.essentialsdemo.page;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * Project name and location page. Extends the default {@link WizardNewProjectCreationPage}.
 * 
 */
public class ProjectNameAndLocationPage extends WizardNewProjectCreationPage {

    /** Page name. */
    public static final String PAGE_NAME = "Project name and location"; //$NON-NLS-1$

    /**
     * Constructor
     */
    public ProjectNameAndLocationPage() {
        super(PAGE_NAME);
        setTitle(PAGE_NAME);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite initParent) {
        super.createControl(initParent);
        // The superclass call must run first; it sets the control this cast reads.
        Composite parent = (Composite) getControl();

        // empty container below the standard project name and location controls
        Composite mainPart = new Composite(parent, SWT.NONE);
        mainPart.setLayout(new GridLayout());
        // Grabs extra width only, so the container never takes spare page height.
        mainPart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Same composite as before; the page control stays the superclass one.
        setControl(parent);
    }
}
