package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Display;

/** Starts the program: the main window on the repository whose working tree is the argument (the current directory without one). */
public final class NorteRex {

    private NorteRex() {
    }

    public static void main(String[] args) throws IOException {
        File directory = new File(args.length > 0 ? args[0] : ".").getCanonicalFile();
        Display.setAppName("NorteRex");
        Display display = new Display();
        display.setRuntimeExceptionHandler(e -> CommandErrorDialogs.showError(new ConfigException(e.toString(), null, false), true,
                new UiContext(display.getActiveShell() != null ? display.getActiveShell() : display.getShells()[0])));
        new MainWindow(display, directory).open();
        while (display.getShells().length > 0) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
        System.exit(0);
    }
}
