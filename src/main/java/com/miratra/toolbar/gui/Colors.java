/*
 * Keeps one shared instance per default Display, created on the first getInstance call. Fonts, the
 * hint colour and disabled images are made on first request, cached, and disposed together when
 * the display is disposed. Disposal also clears the singleton, so a later call builds a new one.
 * The static helpers test for the UI thread and run tasks on it, dropping them when the display or
 * widget is already disposed.
 */
package com.miratra.toolbar.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.OutputView;

/** The shared colours, fonts and disabled images of the UI, and the helpers that run code on the UI thread. */
public final class Colors {
    /**
     * Read and written under the class lock, by the synchronized getInstance and by dispose.
     */
    private static Colors instance;

    @NotNull
    private final Display display;
    private Font boldFont;
    private Font monospaceFont;
    private Color hintColor;
    /**
     * One disabled copy per source image, kept until the display is disposed; a plain HashMap, so
     * it is meant for the UI thread only.
     */
    private final Map<Image, Image> disabledImages = new HashMap<>();

    private Colors(@NotNull Display display) {
        this.display = display;
        // Frees every cached resource when the display goes away, and detaches this instance from
        // the singleton.
        display.disposeExec(this::dispose);
    }

    /** Call on the UI thread. */
    @NotNull
    public static synchronized Colors getInstance() {
        if (instance == null) {
            instance = new Colors(Display.getDefault());
        }
        return instance;
    }

    @NotNull
    public static Colors getDefault() {
        // Same shared instance, as getFonts also returns.
        return getInstance();
    }

    @NotNull
    public static Colors getFonts() {
        return getInstance();
    }

    @NotNull
    public Font getFont() {
        return getDefaultFont();
    }

    @NotNull
    public Font getDefaultFont() {
        return display.getSystemFont();
    }

    @NotNull
    public Font getBoldFont() {
        if (boldFont == null) {
            FontData[] data = display.getSystemFont().getFontData();
            for (FontData fontData : data) {
                // The bold bit is OR-ed onto each entry's existing style, so an italic system font
                // stays italic.
                fontData.setStyle(fontData.getStyle() | SWT.BOLD);
            }
            boldFont = new Font(display, data);
        }
        return boldFont;
    }

    @NotNull
    public Font getMonospaceFont() {
        if (monospaceFont == null) {
            // Uses the height of the first FontData of the system font, so the monospace text
            // matches the UI text size.
            int height = display.getSystemFont().getFontData()[0].getHeight();
            monospaceFont = new Font(display, "Monospace", height, SWT.NORMAL);
        }
        return monospaceFont;
    }

    /** The colour of hint texts: halfway between background and foreground. */
    @NotNull
    public Color getHintColor() {
        if (hintColor == null) {
            // With ratio 0.5, a background of (240,240,240) and a foreground of (0,0,0) give
            // (120,120,120).
            hintColor = new Color(display, blend(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND), 0.5));
        }
        return hintColor;
    }

    @Nullable
    public Image getDisabledImage(@Nullable Image image) {
        if (image == null || image.isDisposed()) {
            return null;
        }
        // A null or disposed source gives null; otherwise each source image is converted once, and
        // the copy is reused on later calls.
        return disabledImages.computeIfAbsent(image, source -> new Image(display, source, SWT.IMAGE_DISABLE));
    }

    /** The mix of two colours; ratio 0 gives the first, 1 the second. */
    @NotNull
    public static RGB blend(@NotNull Color first, @NotNull Color second, double ratio) {
        return new RGB(mix(first.getRed(), second.getRed(), ratio), mix(first.getGreen(), second.getGreen(), ratio), mix(first.getBlue(), second.getBlue(), ratio));
    }

    private static int mix(int a, int b, double ratio) {
        // Rounds to the nearest integer: a=255, b=0, ratio 0.5 gives 127.5, which becomes 128.
        return (int) Math.round(a + (b - a) * ratio);
    }

    public static boolean isUiThread() {
        // Display.getCurrent returns null on any thread that does not own a display.
        Display display = Display.getCurrent();
        return display != null && !display.isDisposed();
    }

    /** Fails when not called on the UI thread. */
    public static void checkUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("Must be called on the UI thread, not on " + Thread.currentThread().getName());
        }
    }

    public static void checkThread() {
        checkUiThread();
    }

    /** Runs the task on the UI thread later, after the events already queued. */
    public static void invokeLater(@NotNull Runnable task) {
        Display display = Display.getDefault();
        // A task for a disposed display is dropped and never runs.
        if (!display.isDisposed()) {
            display.asyncExec(task);
        }
    }

    /** Runs the task later on the UI thread, unless the widget is disposed by then. */
    public static void asyncExec(@NotNull Runnable task, @NotNull Widget widget) {
        if (widget.isDisposed()) {
            return;
        }
        widget.getDisplay().asyncExec(() -> {
            // Checked again when the task runs, because the widget may be disposed while the task
            // waits in the queue.
            if (!widget.isDisposed()) {
                task.run();
            }
        });
    }

    /** Same as {@link #asyncExec(Runnable, Widget)}. */
    public static void runOnUi(@NotNull Runnable task, @NotNull Widget widget) {
        asyncExec(task, widget);
    }

    @Nullable
    public static <T> T syncExec(@NotNull Supplier<T> task, @NotNull Object owner) {
        Display display = displayOf(owner);
        if (display == null || display.isDisposed()) {
            return null;
        }
        // Already on the display's thread, so the task runs directly instead of going through
        // syncExec.
        if (display.getThread() == Thread.currentThread()) {
            return task.get();
        }
        // A one-element array holds the result, because the lambda cannot assign to a local
        // variable.
        Object[] result = new Object[1];
        display.syncExec(() -> result[0] = task.get());
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    @Nullable
    private static Display displayOf(@NotNull Object owner) {
        if (owner instanceof Widget widget) {
            // A disposed widget yields null, so syncExec returns null without running the task.
            return widget.isDisposed() ? null : widget.getDisplay();
        }
        if (owner instanceof OutputView view) {
            Control control = view.getControl();
            return control.isDisposed() ? null : control.getDisplay();
        }
        // Owners that are neither a widget nor an OutputView use the default display.
        return Display.getDefault();
    }

    private void dispose() {
        if (boldFont != null) {
            boldFont.dispose();
        }
        if (monospaceFont != null) {
            monospaceFont.dispose();
        }
        if (hintColor != null) {
            hintColor.dispose();
        }
        for (Image image : disabledImages.values()) {
            image.dispose();
        }
        // Takes the same class lock as getInstance, and clears the field only if it still points
        // to this instance.
        synchronized (Colors.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
