package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** The actions that change the state of the active window. */
public final class WindowActions {

    @NotNull
    public static AppAction createFullScreen(@NotNull MainFrame frame, @NotNull Display display) {
        return new ShellAction("Full Screen", display) {
            @Override
            void apply(@NotNull Shell shell) {
                shell.setFullScreen(!shell.getFullScreen());
            }
        };
    }

    @NotNull
    public static AppAction createMinimize(@NotNull MainFrame frame, @NotNull Display display) {
        return new ShellAction("Minimize", display) {
            @Override
            void apply(@NotNull Shell shell) {
                shell.setMinimized(true);
            }
        };
    }

    /** Maximizes the window, or restores it when it is maximized. */
    @NotNull
    public static AppAction createMaximize(@NotNull MainFrame frame, @NotNull Display display) {
        return new ShellAction("Maximize", display) {
            @Override
            void apply(@NotNull Shell shell) {
                shell.setMaximized(!shell.getMaximized());
            }
        };
    }

    /** Acts on the display's active shell; does nothing while no shell of the program is active. */
    private abstract static class ShellAction extends ToolbarAction {
        private final Display display;

        ShellAction(@NotNull String title, @NotNull Display display) {
            super(title);
            this.display = display;
        }

        abstract void apply(@NotNull Shell shell);

        @Override
        protected void execute() {
            final Shell shell = display.getActiveShell();
            if (shell != null) {
                apply(shell);
            }
        }
    }
}
