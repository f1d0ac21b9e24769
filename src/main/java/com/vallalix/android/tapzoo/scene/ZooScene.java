/*
 * Builds and runs the park scene. It holds a camera layer with the background, debug grid, grid
 * layer, path layer and editable grid view, plus a HUD card stack, a banner and three overlays:
 * main menu, board and store. initScene builds all of these, and its order matters because later
 * steps read fields set by earlier ones. Overlay buttons route through small Runnable and GL task
 * classes back to the open and close methods here, each of which ends with refresh to reposition
 * the card stack's value pack. A scheduler callback drains AnimationCache work until shutDown
 * unschedules it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.BoardPathLayer;
import com.vallalix.android.tapzoo.GridDebugLayer;
import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.HudLayer;
import com.vallalix.android.tapzoo.MainMenu;
import com.vallalix.android.tapzoo.MapBackgroundLayer;
import com.vallalix.android.tapzoo.OtherMenu;
import com.vallalix.android.tapzoo.ParkCameraLayer;
import com.vallalix.android.tapzoo.ShopMenuItem;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.tools.DialogMode;
import com.vallalix.android.tapzoo.tools.GameLayerRef;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class ZooScene extends CCScene {

    /**
     * Interval in seconds between SceneUpdateCallback ticks, about 15.6 ticks per second.
     */
    private static final float SLOW_FRAME_RATE = 0.064f;
    private ParkCameraLayer boardLayer;
    private GridDebugLayer gridModel;
    private HudLayer cardStack;
    private GridLayer dataModel;
    private GameLayerRef gridView;

    private MapBackgroundLayer topBar;

    private GameGrid gameGrid;
    private PlayerData player;
    private TimedBoost profile;
    private ObservableFlags iapService;
    private BillingService iapStore;

    private SplashLayer parentHost;
    private ZooActivity activity;

    private UpdateCallback updateCallback;

    private DialogMode mode;

    /**
     * Set by addPanel and null until then, so runCloseAction does nothing before the overlays
     * exist; the board and store overlays receive it when they are built.
     */
    private Runnable closeAction;
    private ScreenLayer banner;

    private ShopMenuItem storePanel;
    private OtherMenu boardPanel;
    MainMenu panel;

    public ZooScene(ZooActivity activity, GameGrid gameGrid, PlayerData player,
            TimedBoost profile, ObservableFlags iapService,
            BillingService iapStore, DialogMode mode) {
        this.activity = activity;
        this.gameGrid = gameGrid;
        this.player = player;
        this.profile = profile;
        this.iapService = iapService;
        this.iapStore = iapStore;
        this.mode = mode;
        updateCallback = new SceneUpdateCallback(this);
    }

    private void addOverlays() {
        addPanel();
        addBoardOverlay();
        addStoreOverlay();
    }

    /**
     * Called after addPanel, so closeAction is already set when passed in; drawn at z 102, above
     * the main menu at 101.
     */
    private void addStoreOverlay() {
        storePanel = new ShopMenuItem(closeAction, activity, player, profile,
                dataModel, gridView, iapStore);
        storePanel.setCloseAction(new CloseStoreRunnable(this));
        addChild(storePanel, 102);
    }

    private void addBoardOverlay() {
        boardPanel = new OtherMenu(activity, gridView, closeAction,
                iapService);
        // Dismissing the board goes through a GL task that closes the board and reopens the main
        // panel.
        boardPanel.setDismissClickListener(new CloseBoardRunnable(this));
        addChild(boardPanel, 102);
    }

    public void refresh() {
        if (cardStack != null) {
            cardStack.refreshValuePackPosition();
        }
    }

    private void createBanner() {
        banner = new ScreenLayer(activity);
    }

    private void scheduleUpdates() {
        // Not paused from the start; runs until shutDown unschedules it.
        CCScheduler.sharedScheduler().schedule(updateCallback, this,
                SLOW_FRAME_RATE, false);
    }

    private void attachGridView() {
        gridView = createGridView();
        gridView.setMode(mode);
        boardLayer.addChild(gridView);
    }

    private void initBoardLayer() {
        boardLayer = new ParkCameraLayer(activity);
        boardLayer.addChild(topBar);
        boardLayer.addChild(gridModel);
        boardLayer.addChild(dataModel);
        // With equal z, children draw in the order they are added: background first, then debug
        // grid, grid layer and path layer. attachGridView adds the grid view later.
        boardLayer.addChild(new BoardPathLayer(gameGrid, player));
        boardLayer.initClouds();

        // Registering the listener before the first refreshBoard makes later level changes run it
        // again. The immediate call runs while gridView is still null, hence the null check in
        // refreshBoard.
        gameGrid.addListener(new GridRefreshListener(this));
        refreshBoard();
    }

    final void refreshBoard() {
        boardLayer.configureBounds(gameGrid.getLevel().getRects());
        boardLayer.resetView();
        topBar.updateBackground(boardLayer);
        if (gridView != null) {
            gridView.reset();
        }
    }

    private void createTopBar() {
        topBar = new MapBackgroundLayer(gameGrid, !isNeighborMode());
    }

    private boolean isNeighborMode() {
        return mode == DialogMode.NEIGHBOR;
    }

    public void attachTo(SplashLayer parentHost) {
        this.parentHost = parentHost;
        setScale(1f);
        parentHost.attachTo(this);
    }

    /**
     * With openPanel true, as from the dismiss task, the main menu opens after the board closes;
     * toggleOverlay and hideOverlays pass false to close everything.
     */
    public void closeBoard(boolean openPanel) {
        if (boardPanel != null) {
            boardPanel.close();
        }
        if (openPanel) {
            openPanel();
        }
        refresh();
    }

    public void closeStore(boolean openPanel) {
        if (storePanel != null) {
            storePanel.close();
        }
        if (openPanel) {
            openPanel();
        }
        refresh();
    }

    public void show() {
        CCDirector.sharedDirector().replaceScene(this);
    }

    public GridLayer getDataModel() {
        return dataModel;
    }

    public HudLayer getCardStack() {
        return cardStack;
    }

    public GameLayerRef getGridView() {
        return gridView;
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }

    public void shutDown() {
        CCScheduler.sharedScheduler().unschedule(updateCallback, this);
    }

    /**
     * Creates closeAction first because addBoardOverlay and addStoreOverlay pass it on; the menu's
     * board, store and dismiss buttons each go through a GL task.
     */
    public void addPanel() {
        closeAction = createCloseAction();
        panel = new MainMenu(gridView, activity, player, profile,
                iapStore);
        panel.setOtherClickListener(new OpenBoardRunnable(this));
        panel.setStoreClickListener(new OpenStoreRunnable(this));
        panel.setDismissClickListener(new RunCloseRunnable(this));
        addChild(panel, 101);
    }

    protected Runnable createCloseAction() {
        return new ClosePanelRunnable(this);
    }

    public void openPanel() {
        if (panel != null) {
            panel.open();
        }
        refresh();
    }

    public boolean isPanelOpen() {
        return panel != null && panel.isOpen();
    }

    public void runCloseAction() {
        if (closeAction != null) {
            closeAction.run();
        }
        refresh();
    }

    public void openBoard() {
        // Closes the main panel first so only one overlay shows; boardPanel is used without a null
        // check, so this relies on addOverlays having run.
        runCloseAction();
        boardPanel.open();
        refresh();
    }

    public boolean isBoardOpen() {
        return boardPanel != null && boardPanel.isOpen();
    }

    public void openStore() {
        // Same sequence as openBoard, for the store; storePanel is likewise used without a null
        // check.
        runCloseAction();
        storePanel.open();
        refresh();
    }

    public boolean isStoreOpen() {
        return storePanel != null && storePanel.isOpen();
    }

    public ParkCameraLayer getBoardLayer() {
        return boardLayer;
    }

    public MainMenu getPanel() {
        return panel;
    }

    public void preloadAssets() {
        new AssetPreloader(player).start();
    }

    public void toggleOverlay() {
        // With nothing open, this enters multi mode and opens the main panel; otherwise it closes
        // all three overlays without reopening the panel.
        if (!isPanelOpen() && !isBoardOpen() && !isStoreOpen()) {
            showMultiMode();
        } else {
            runCloseAction();
            closeStore(false);
            closeBoard(false);
        }
    }

    public void hideOverlays() {
        // Unlike toggleOverlay, this never opens anything; when no overlay is open it skips the
        // close calls and their refreshes.
        if (isPanelOpen() || isBoardOpen() || isStoreOpen()) {
            runCloseAction();
            closeStore(false);
            closeBoard(false);
        }
    }

    public boolean isEditing() {
        return gridView != null && gridView.getCurrentTool().isActive();
    }

    public boolean isAnyOverlayOpen() {
        return isPanelOpen() || isBoardOpen() || isStoreOpen();
    }

    protected GameLayerRef createGridView() {
        return new GameLayerRef(activity, boardLayer);
    }

    public void initCardStack() {
        cardStack = newCardStack();
        cardStack.setPlayer(player);
        // Card stack clicks switch to multi mode only outside neighbour mode; in neighbour mode no
        // click action is set.
        if (!isNeighborMode()) {
            cardStack.setClickAction(new MultiModeRunnable(this));
        }
    }

    public void showMultiMode() {
        if (gridView != null) {
            // The mode changes only when the grid view exists; the panel opens either way.
            gridView.setMode(DialogMode.MULTI);
        }
        openPanel();
    }

    public HudLayer newCardStack() {
        return new HudLayer(activity, iapStore, iapService, profile);
    }

    public void initDataModel() {
        dataModel = createDataModel();
        dataModel.startAnimations();
    }

    protected GridLayer createDataModel() {
        return new GridLayer(gameGrid);
    }

    public void initScene() {
        // Order is required: dataModel, topBar and gridModel must exist before initBoardLayer adds
        // them, boardLayer before attachGridView, gridView before addOverlays hands it to the
        // menus, and cardStack and banner before the addChild calls below.
        initDataModel();
        scheduleUpdates();
        createTopBar();
        gridModel = new GridDebugLayer(gameGrid.getLevel());
        initBoardLayer();
        initCardStack();
        attachGridView();
        // Also registers a level-up listener on the player through AssetPreloader.start.
        preloadAssets();
        createBanner();
        addOverlays();

        addChild(boardLayer);
        addChild(cardStack);
        // The banner at z 200 draws above every overlay; boardLayer and cardStack use the default
        // z.
        addChild(banner, 200);
    }

}
