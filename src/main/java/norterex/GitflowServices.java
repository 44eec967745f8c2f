/*
 * Supplies the services a Gitflow window needs through the ServiceHub interface. Most getters
 * forward to the GitflowContext on each call, so they return whatever it holds at that moment. The
 * file tree, toolbar panel, history model, tree model and status view are created once in the
 * constructor and returned as the same instances afterwards. Construction order matters: the
 * history model comes before the tree model that takes it, and the registry before the status view
 * that receives it.
 */
package norterex;

import com.miratra.toolbar.gui.ToolbarPanel;
import com.miratra.toolbar.gui.ToolbarWindow;
import org.jetbrains.annotations.NotNull;

class GitflowServices implements ServiceHub {
   private final GitflowContext context;
   private final ToolbarPanel panel;
   private final FileTree fileTree;
   private final HistoryModel history;
   private final TreeModel tree;
   private final UiState ui;
   private final StatusView statusView;

   public GitflowServices(GitflowContext context, DisplayHost display) {
      this.context = context;
      this.fileTree = new FileTreeImpl(context.getFileSource());
      this.panel = new ToolbarPanel();
      this.ui = context.getUiState();
      RepoAccess repoAccess = context.getRepoAccess();
      this.history = new HistoryModel(display, repoAccess, context.getCharset(), context.getPrefs(), context.getSettings(), context.getCacheStore());
      // The tree model is built with false as its first argument and shares the UI state and
      // history model.
      this.tree = new TreeModel(false, this.ui, this.history, context.getSettings());
      ConfigSource configSource = context.getConfigSource();
      Registry registry = Factories.create(configSource, context.getLogs(), context.getNotifications(), repoAccess, "sg");
      // The status view gets a listener holding this instance before construction has finished;
      // that listener discards every notification.
      this.statusView = Factories.create(new GitflowServicesListener(this), context.getSettings(), context.getPrefs(), registry, context.getCharset(), configSource);
   }

   @NotNull
   @Override
   public Settings getSettings() {
      return this.context.getSettings();
   }

   @NotNull
   @Override
   public FileTree getFileTree() {
      return this.fileTree;
   }

   @NotNull
   @Override
   public Repository getRepository() {
      return this.context.getRepository();
   }

   @NotNull
   @Override
   public ToolbarWindow getWindow() {
      return this.context.getWindow();
   }

   @NotNull
   @Override
   public BranchModel getBranchModel() {
      return this.context.getBranchModel();
   }

   @NotNull
   @Override
   public StatusModel getStatusModel() {
      return this.context.getStatusModel();
   }

   @NotNull
   @Override
   public CommandRunner getCommandRunner() {
      return this.context.getCommandRunner();
   }

   @NotNull
   @Override
   public LogModel getLogModel() {
      return this.context.getLogModel();
   }

   @NotNull
   @Override
   public AppConfig getConfig() {
      return this.context.getConfig();
   }

   @NotNull
   @Override
   public ToolbarPanel getPanel() {
      return this.panel;
   }

   @NotNull
   @Override
   public HistoryView getHistoryView() {
      // Looks up the holder's current entry on every call instead of caching a view, so a replaced
      // entry is picked up.
      return this.context.getHistoryHolder().getCurrent().getView();
   }

   @NotNull
   @Override
   public EventBus getEventBus() {
      return this.context.getEventBus();
   }

   @NotNull
   @Override
   public ProgressInfo getProgress() {
      return this.context.getProgress();
   }

   @NotNull
   @Override
   public HistoryModel getHistoryModel() {
      return this.history;
   }

   @NotNull
   public TreeModel getTreeModel() {
      return this.tree;
   }

   @NotNull
   public StatusView getStatusView() {
      return this.statusView;
   }

   @NotNull
   public CharsetInfo getCharset() {
      return this.context.getCharset();
   }
}
