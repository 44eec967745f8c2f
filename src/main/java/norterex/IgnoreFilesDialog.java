/*
 * Dialog that asks whether the selected files are ignored by their names or by one wildcard
 * pattern. createContentArea builds two radio buttons and a pattern field, prefilled with a suffix
 * pattern that matches every selected name when one exists. Each change to the options or field
 * makes the validator call checkEditor, which either accepts name mode or parses and checks the
 * pattern and stores it in parsedPattern. After the dialog closes, callers read getParsedPattern;
 * it is null in name mode or when the last check failed.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.Composites;
import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.HintLabel;

final class IgnoreFilesDialog extends ValidatingDialog implements EditorChangeListener, EditorChecker {
  /**
   * Files the user selected; read by suggestPattern and by each validation pass, never modified
   * here.
   */
  private final Collection selectedFiles;
  private RadioButton nameOption;
  private RadioButton patternToggle;
  private TextField patternField;
  /**
   * Result of the last successful pattern check; checkEditor resets it to null before checking
   * again.
   */
  private IgnorePattern parsedPattern;
  public IgnoreFilesDialog(Collection selectedFiles, boolean hasTrackedFiles, com.miratra.toolbar.gui.ToolbarButton toolbarButton, UiContext uiContext) {
    // The description uses the plural "files" only when more than one file is selected.
    super(SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE, "Mark files to be ignored", "Choose whether to ignore only the selected file" + (selectedFiles.size() > 1 ? "s" : "") + " or all files matching the specified pattern. Tracked files will be removed (stopped from tracking).", uiContext);
    if (toolbarButton == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" })); 
    if (uiContext == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "3" })); 
    this.selectedFiles = selectedFiles;
    setIcon(CommandIcons.ignoreIcon());
    // The OK label depends on the hasTrackedFiles flag only.
    getOkButton().setText(hasTrackedFiles ? "Remove & Ignore" : "Ignore");
    configure("git.ignore.file", toolbarButton);
  }
  @Override
  public void editorChanged(Editor editor) {
    if (editor == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    // Keeps the pattern field enabled only while the pattern option is selected.
    updatePatternField();
  }
  @Override
  protected Control createContentArea(Composite parent) {
    if (parent == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    Composite composite = Composites.create(parent);
    com.miratra.toolbar.gui.RadioGroup group = new com.miratra.toolbar.gui.RadioGroup();
    this.nameOption = new RadioButton(IgnoreResources.nameLabel(), group, composite);
    this.patternToggle = new RadioButton(Labels.withColon(IgnoreResources.patternLabel()), group, composite);
    this.patternField = TextField.create(null, composite);
    this.patternField.setColumns(10);
    this.patternToggle.select();
    // The suggestion decides the starting option: with a suggestion the pattern option stays
    // selected and the field is filled, and with null the name option is selected instead.
    String suggestedPattern = suggestPattern(this.selectedFiles);
    if (suggestedPattern != null) {
      this.patternToggle.select();
      this.patternField.setText(suggestedPattern);
    } else {
      this.nameOption.select();
    } 
    // Sets the field's enabled state for the initial choice, because no change event has fired
    // yet.
    updatePatternField();
    attachListeners(getEditorValidator());
    // Both radio buttons notify this dialog, which toggles the field, and validationListener,
    // which re-runs validation on the same changes.
    this.nameOption.addChangeListener(this);
    this.patternToggle.addChangeListener(this);
    this.nameOption.addChangeListener(validationListener);
    this.patternToggle.addChangeListener(validationListener);
    // The hint's width is 400 times the character width measured on the composite.
    Control hint = HintLabel.create("Use ? to match a single or * to match multiple arbitrary characters. The pattern will be saved in the .gitignore file of the same directory.", Colors.getDefault()
        .getHintColor(), 400 * Dpi.getCharWidth(composite), composite);
    // The hint gets its own grid of an indent column and a growing column, so the text is indented
    // from the left edge.
    GridBuilder hintLayout = new GridBuilder(composite);
    hintLayout.addIndentColumn();
    hintLayout.addGrowingColumn();
    hintLayout.addFillRow();
    hintLayout.add(hint, 0, 1);
    // Main grid of a column, a gap and a growing column over rows 0, 2 and 4 with gap rows
    // between; the name option spans all columns of row 0, the toggle and field share row 2, and
    // the hint grid spans row 4.
    GridBuilder layout = GridBuilder.on(composite);
    layout.addColumn();
    layout.addGapColumn();
    layout.addGrowingColumn();
    layout.addRow();
    layout.addGapRow();
    layout.addRow();
    layout.addGapRow();
    layout.addRow();
    layout.addSpanning(this.nameOption, 0, 0, 1, 3);
    layout.add(this.patternToggle.getControl(), 2, 0);
    layout.add(this.patternField.getControl(), 2, 2);
    layout.addSpanning(hintLayout, 4, 0, 1, 3);
    if (composite == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0])); 
    return composite;
  }
  @Override
  public void checkEditor(Editor editor) throws ValidationException {
    if (editor == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    // Cleared first so that a failed check never leaves an earlier pattern behind.
    this.parsedPattern = null;
    // In name mode, each selected name must convert through IgnorePattern.fromName; the first that
    // fails is reported with its display path.
    if (!this.patternToggle.isSelected()) {
      for (FileEntry entry : (Collection<FileEntry>) this.selectedFiles) {
        String name = entry.getName();
        try {
          IgnorePattern.fromName(name, false, false, false);
        } catch (ProcessException ex) {
          throw new ValidationException("File '" + entry.getDisplayPath() + "' can't be ignored using its name, hence you have to ignore it by pattern.");
        } 
      } 
      // More than one file only earns a warning; name mode still passes validation.
      if (this.selectedFiles.size() > 1)
        setWarning("Because of performance reasons it is recommended to ignore by pattern - if possible."); 
      return;
    } 
    // Clears any warning left over from name mode.
    setWarning(null);
    String patternValue = this.patternField.getNonEmptyText();
    if (patternValue == null)
      throw new ValidationException("Enter a pattern for the file(s) to be ignored. Use * to match multiple or ? for a single arbitrary character."); 
    IgnorePattern pattern;
    try {
      pattern = IgnorePattern.parse(patternValue);
    } catch (ProcessException ex) {
      throw new ValidationException(patternValue + " is no valid pattern.");
    } 
    if (pattern == null)
      throw new ValidationException("Enter a pattern for the file(s) to be ignored.\nUse * to match multiple or ? for a single arbitrary character."); 
    // Rejects patterns with path segments or a directory form first, then negated ones.
    if (!pattern.isSingleSegment() || pattern.isDirectoryPattern())
      throw new ValidationException("The pattern must not contain path segments.\nOnly basic patterns (containing no slash) are allowed."); 
    if (pattern.isNegated())
      throw new ValidationException("The pattern must not contain '!'.\nOnly basic patterns are allowed."); 
    // Each selected name is matched as a one-element path with false as the second argument; the
    // first name that fails is named in the error.
    for (FileEntry entry : (Collection<FileEntry>) this.selectedFiles) {
      String name = entry.getName();
      if (!pattern.matches(Collections.singletonList(name), false))
        throw new ValidationException("The pattern must match all selected file names. For instance, '" + name + "' is not matched."); 
    } 
    this.parsedPattern = pattern;
  }
  @Override
  protected void handleDefaultAction() {
    // Enter while the field's popup is open closes the popup instead of confirming the dialog.
    if (this.patternField.isPopupOpen()) {
      this.patternField.closePopup();
    } else {
      super.handleDefaultAction();
    } 
  }
  public IgnorePattern getParsedPattern() {
    return this.parsedPattern;
  }
  private void attachListeners(EditorValidator listener) {
    listener.register(this.nameOption, this);
    listener.register(this.patternToggle, this);
    listener.register(this.patternField, this);
  }
  private void updatePatternField() {
    this.patternField.setEnabled(this.patternToggle.isSelected());
  }
  /**
   * Builds a candidate for every dot in the first file name, so report.tar.gz gives *.tar.gz and
   * then *.gz. Later names drop candidates they do not match, and the first survivor, the longest
   * suffix, is returned as its toString text. An empty collection, a first name without a dot, or
   * no survivor gives null.
   */
  private static String suggestPattern(Collection files) {
    List patterns = new ArrayList();
    boolean isFirst = true;
    for (FileEntry entry : (Collection<FileEntry>) files) {
      String path = entry.getPath().getName();
      if (isFirst) {
        for (int index = path.indexOf('.'); index >= 0; index = path.indexOf('.', index + 1)) {
          String pattern = '*' + path.substring(index);
          patterns.add(new WildcardMatcher(pattern));
        } 
      } else {
        Iterator iterator = patterns.iterator();
        while (iterator.hasNext()) {
          NameMatcher matcher = (NameMatcher)iterator.next();
          // Removing a failing matcher here means only patterns that match all names so far
          // remain.
          if (!matcher.matches(path))
            iterator.remove(); 
        } 
      } 
      isFirst = false;
    } 
    if (patterns.isEmpty())
      return null; 
    return ((NameMatcher)patterns.get(0)).toString();
  }
}
