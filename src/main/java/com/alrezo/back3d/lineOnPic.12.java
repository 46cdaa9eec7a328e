package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.store.StoreItem;
import com.alrezo.back3d.tools.DashedArea;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.Effect;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import java.util.ArrayList;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import common.LocaleHelper;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import common.ServiceBinder;
import common.ViewStyler;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity
        implements ActivityHost, ServiceConnection, OptionsListener,
        NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat originalMat;
    public static Mat sourceMat;
    public static Mat resultMat;
    public static Mat edgeMat;
    public static Mat alphaMat;
    public static Mat grayMat;
    /**
     * This static list is shared by every instance. The swap handler treats entry 0 as a layer
     * made of parts.
     */
    public static ArrayList<HistoryLayer> layers = new ArrayList<>();
    public static String fileSuffix = "_100";
    /**
     * -1 means no selection. Refine needs a value above 1.
     */
    public static int selectedIndex = -1;
    /**
     * The initial segmentation mode comes from EffectSettings when the class is loaded.
     */
    public static SegmentMode segmentMode = EffectSettings.useSemanticDefault
            ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String savedPath;
    public ButtonTitledCtrl anchorButton;
    public SeekbarControl alphaSeekbar;
    public LinearLayout bottomToolsBar;
    public SeekbarControl blurSeekbar;
    public ButtonTitledCtrl zoomButton;
    public LinearLayout bottomBar2;
    public ButtonTitledCtrl rotateButton;
    public LinearLayout controlsContainer;
    public LinearLayout bottomBar;
    public SeekbarControl sizeSeekbar;
    public ButtonTitledCtrl dripButton;
    public Bitmap resultBitmap;
    public ButtonTitledCtrl backgroundButton;
    public SeekbarControl strengthSeekbar;
    public RelativeLayout canvasLayout;
    public ButtonTitledCtrl templateButton;
    public ImageView previewView;
    public ButtonTitledCtrl styleButton;
    public ImageView previewImage;
    public ButtonTitledCtrl refineButtonAlt;
    public int editMode;
    public Bitmap sourceBitmap;
    public ButtonTitledCtrl objectModeButton;
    public RecyclerView recyclerView;
    public ButtonTitledCtrl colorButtonAlt;
    public ButtonTitledCtrl outlineButton;
    public ImageView markerView;
    public ImageView badgeView;
    public ButtonTitledCtrl shadowButton;
    public Bitmap maskBitmap;
    public int iconResId;
    public SeekbarControl featherSeekbar;
    public DashedArea dashedArea;
    public ButtonTitledCtrl borderButton;
    public SeekbarControl opacitySeekbar;
    public Bitmap overlayBitmap;
    public DrawCanvasCircle drawCanvas;
    public ButtonTitledCtrl frameButton;
    public SeekbarControl brushSeekbar;
    public StoreItem storeItem;
    public PerspectiveMaskView canvasView;
    public ButtonTitledCtrl frameStyleButton;
    public int canvasMode;
    public SlidingDrawer slidingDrawer;
    public ButtonTitledCtrl frameColorButton;
    public TextView statusView;
    public ButtonTitledCtrl hippoButton;
    public Bitmap templateBitmap;
    public RelativeLayout overlayLayout;
    public ButtonTitledCtrl moreButton;
    public AppCompatImageView thumbnail;
    public ButtonTitledCtrl neonButton;
    public TextView previewLabel;
    public ButtonTitledCtrl wingButton;
    public ButtonTitledCtrl toneButton;
    public View.OnTouchListener touchListener;
    public ButtonTitledCtrl brightnessButton;
    public Toolbar toolbar;
    public ButtonTitledCtrl contrastButton;
    public float[][] cornerPoints;
    public NavigationView navigationView;
    public ButtonTitledCtrl focusButton;
    public ButtonTitledCtrl confirmButton;
    public ButtonTitledCtrl cartoonButton;
    public float[][] targetPoints;
    public ButtonTitledCtrl confirmButtonAlt;
    public ButtonTitledCtrl highlightButton;
    public boolean isReady;
    public float[] pointValues;
    public ButtonTitledCtrl cropToolButton;
    public ButtonTitledCtrl glowButton;
    public ButtonTitledCtrl flipButton;
    public ButtonTitledCtrl glowColorButton;
    public ButtonTitledCtrl colorButton;
    public ButtonTitledCtrl checkerButton;
    public float scaleFactor;
    public ButtonTitledCtrl adjustButton;
    public ButtonTitledCtrl colorPointButton;
    public Bitmap backgroundBitmap;
    public LinearLayout bottomBar4;
    public ButtonTitledCtrl blendButton;
    public ButtonTitledCtrl undoButton;
    public ButtonTitledCtrl effectsButton;
    public ButtonTitledCtrl redoButton;
    public ButtonTitledCtrl filterButton;
    public Mat previewMat;
    public ButtonTitledCtrl emphasisButton;
    public boolean dripPanelOpen;
    public Bitmap objectBitmap;
    public LinearLayout colorOptionContainer;
    public boolean templatePanelOpen;
    public Mat blendMat;
    public ButtonTitledCtrl foregroundMarkerButton;
    public boolean backgroundPanelOpen;
    public float[] colorValues;
    public ButtonTitledCtrl backgroundMarkerButton;
    public boolean stylePanelOpen;
    public ButtonTitledCtrl outlineMarkerButton;
    public boolean blendPanelOpen;
    public ButtonTitledCtrl semanticMarkerButton;
    public boolean effectsPanelOpen;
    public boolean isProcessing;
    public ButtonTitledCtrl semanticMarkerButton2;
    public boolean filterPanelOpen;
    public ButtonTitledCtrl eraserButton;
    public boolean restrictedMode;
    public ButtonTitledCtrl moveButton;
    public ButtonTitledCtrl extraButton;
    public ButtonTitledCtrl cropButton;
    public TemplateDatabase templateDatabase;
    public ButtonTitledCtrl cropButtonAlt;
    public TextView titleText;
    public ButtonTitledCtrl swapLayersButton;
    public TextView counterText;
    public ButtonTitledCtrl refineButton;
    public TextView infoText;
    public FrameLayout frameContainer;
    public ButtonTitledCtrl resetButton;
    public TextView sizeText;
    public EditTool markerType;
    public ImageView maskPreview;
    public ButtonTitledCtrl invertButton;
    public TextView modeText;
    public ButtonTitledCtrl saveButton;
    public TextView hintText;
    public boolean busy = false;
    public long pressStartTime;
    public ArrayList<HistoryLayer> history;
    public DecorItem[] backgroundTemplates;
    public DecorItem[] billboardLayers;
    public int collageCount;
    public DecorItem[] borderItems;
    public int brushCount;
    public DecorItem[] layerEffects;
    public int lutCount;
    public int colorCount;
    public DecorItem[] billboardAlt;
    public int frameCount;
    public DecorItem[] stickerItems;
    public int stickerCount;
    public int textCount;
    public boolean autoApplyEnabled;
    public boolean hasCornerPoints;
    public boolean hasCropArea;
    public boolean hasCropPoints;
    public boolean objectMode;
    public boolean isCropApplied;
    public int selectedStyle;
    public Effect[] effects;

    /**
     * AVAIL means available, NOT_AVAIL_NEED_PERMISSION means unavailable until a permission is
     * granted, and NOT_AVAIL means unavailable.
     */
    public enum AvailabilityState {
        AVAIL,
        NOT_AVAIL_NEED_PERMISSION,
        NOT_AVAIL
    }

    public enum ExportAction {
        SAVE,
        SHARE,
        WEBP
    }

    /**
     * Sets the current effect before applying the style entry, and binds the view for style 09
     * before notifying that the style was applied.
     */
    public class StyleTransfer09Listener implements ProcessCallback {
        @Override
        public void onProcess(UiAction action) {
            currentEffect = Effect.Type.STYLE_TRANSFER_09;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView09, 9);
            notifyStyleApplied(lineOnPic.this, action);
        }
    }

    public class StyleTransfer02Listener implements ProcessCallback {
        @Override
        public void onProcess(UiAction action) {
            currentEffect = Effect.Type.STYLE_TRANSFER_02;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView02, 2);
            notifyStyleApplied(lineOnPic.this, action);
        }
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    /**
     * The ordinal of each constant is used as a layer index in getTemplateBitmap. The same holds
     * for the layer enums that follow.
     */
    public enum BillboardLayer {IMG2_01, TEMPLATE}

    public enum SmokyLayer {BACKGROUND, IMG2_01, TEMPLATE_UP}

    public enum WearableLayer {BACKGROUND, OBJECT, ST2D}

    public enum Background3dLayer {BACKGROUND, OBJECT, ST2D}

    public enum Img2Slot {IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE}

    public enum ScarfLayer {IMG2_01, TEMPLATE}

    public enum SimpleEditLayer {IMG2_01}

    public final void setupViews() {
        LocaleHelper.applyLocale();
        initWindow();
        AppSession.refresh();
        toolbar = findViewById(2131362650);

        DrawerLayout drawerLayout = findViewById(
                2131362156);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 2131821349, 2131821348) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Lock mode 0 (unlocked) while the drawer is open lets it be swiped shut. Closing
                // sets 1 again, so an edge swipe cannot reopen it.
                drawerLayout.setDrawerLockMode(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerLayout.setDrawerLockMode(1);
            }
        };
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocks the drawer first, so the lock-mode check below reads the freshly set
                // value 0 (unlocked) rather than the closed-state lock.
                drawerLayout.setDrawerLockMode(0);
                if (drawerToggle.isDrawerIndicatorEnabled()) {
                    // 8388611 is Gravity.START. Lock mode 2 is LOCK_MODE_LOCKED_OPEN and 1 is
                    // LOCK_MODE_LOCKED_CLOSED.
                    int drawerState = drawerLayout.getDrawerLockMode(8388611);
                    if (drawerLayout.isDrawerOpen(8388611) && drawerState != 2) {
                        drawerLayout.closeDrawer(8388611);
                        drawerLayout.setDrawerLockMode(1);
                    } else if (drawerState != 1) {
                        drawerLayout.openDrawer(8388611);
                    }
                }
            }
        });
        drawerLayout.addDrawerListener(drawerToggle);
        // The drawer starts locked closed and opens only through the toolbar navigation button.
        drawerLayout.setDrawerLockMode(1);
        drawerToggle.syncState();

        navigationView = findViewById(2131362451);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setLayoutDirection(
                LocaleHelper.isRtl()
                        ? View.LAYOUT_DIRECTION_RTL
                        : View.LAYOUT_DIRECTION_LTR);
        navigationView.setTextDirection(
                LocaleHelper.isRtl()
                        ? View.TEXT_DIRECTION_RTL
                        : View.TEXT_DIRECTION_LTR);

        bindViews();
        canvasView = new PerspectiveMaskView(this);
        frameContainer = findViewById(2131362348);
        drawCanvas = findViewById(2131362127);
        canvasLayout = findViewById(2131362746);
        // canvasView is created in code, so it must be added to canvasLayout before anything that
        // measures or draws the canvas.
        canvasLayout.addView(canvasView);
        bottomBar2 = findViewById(2131362337);
        controlsContainer = findViewById(2131362336);
        refreshCanvasMode();
        previewView = findViewById(2131362293);
        previewImage = findViewById(2131362294);
        badgeView = findViewById(2131362626);
        dashedArea = findViewById(2131362125);
        slidingDrawer = findViewById(2131362557);
        Button openCloseButton = findViewById(2131362264);
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                openCloseButton.setText("Close");
            }
        });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                openCloseButton.setText("Open");
            }
        });
        // The sliding drawer starts closed. Its listeners keep the toggle button label at Open or
        // Close to match.
        slidingDrawer.close();
        statusView = findViewById(2131362716);
        TextView statusLabel = findViewById(2131362709);
        overlayLayout = findViewById(2131362111);
        overlayLayout.setBackgroundColor(0);
        // Swallows clicks so they do not reach the views underneath
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        thumbnail = findViewById(2131362291);
        previewLabel = findViewById(2131362292);
        layoutPreview();

        // Get references to views defined in XML
        cropButton = findViewById(2131361993);
        cropButtonAlt = findViewById(2131361994);
        confirmButton = findViewById(2131361961);
        confirmButtonAlt = findViewById(2131361962);
        cropToolButton = findViewById(2131361927);
        flipButton = findViewById(2131361990);
        colorButton = findViewById(2131361998);
        adjustButton = findViewById(2131361929);
        bottomBar4 = findViewById(2131362327);
        undoButton = findViewById(2131362011);
        redoButton = findViewById(2131361983);
        emphasisButton = findViewById(2131361933);
        saveButton = findViewById(2131361972);
        swapLayersButton = findViewById(2131361966);
        colorOptionContainer = findViewById(2131362326);
        backgroundMarkerButton = findViewById(2131361968);
        foregroundMarkerButton = findViewById(2131361971);
        outlineMarkerButton = findViewById(2131361970);
        semanticMarkerButton = findViewById(2131361967);
        semanticMarkerButton2 = findViewById(2131361969);
        eraserButton = findViewById(2131361945);
        moveButton = findViewById(2131361975);
        extraButton = findViewById(2131361946);
        refineButton = findViewById(2131361979);
        bottomToolsBar = findViewById(2131362331);
        zoomButton = findViewById(2131362016);
        rotateButton = findViewById(2131361987);
        objectModeButton = findViewById(2131361913);
        resetButton = findViewById(2131361984);
        invertButton = findViewById(2131361981);
        colorButtonAlt = findViewById(2131361995);
        anchorButton = findViewById(2131361917);
        bottomBar = findViewById(2131362330);
        refineButtonAlt = findViewById(2131361980);
        dripButton = findViewById(2131362003);
        backgroundButton = findViewById(2131361960);
        templateButton = findViewById(2131362002);
        styleButton = findViewById(2131361921);
        outlineButton = findViewById(2131361940);
        shadowButton = findViewById(2131361941);
        borderButton = findViewById(2131361942);
        frameButton = findViewById(2131361935);
        hippoButton = findViewById(2131361964);
        moreButton = findViewById(2131362012);
        frameStyleButton = findViewById(2131361943);
        frameColorButton = findViewById(2131361944);
        wingButton = findViewById(2131362014);
        neonButton = findViewById(2131361977);
        toneButton = findViewById(2131362000);
        brightnessButton = findViewById(2131361999);
        contrastButton = findViewById(2131362001);
        focusButton = findViewById(2131361949);
        cartoonButton = findViewById(2131361926);
        highlightButton = findViewById(2131361963);
        glowButton = findViewById(2131361953);
        glowColorButton = findViewById(2131361954);
        checkerButton = findViewById(2131361974);
        colorPointButton = findViewById(2131361930);
        blendButton = findViewById(2131361989);
        effectsButton = findViewById(2131361915);
        filterButton = findViewById(2131361997);

        confirmButton.setTitleAndIcon(2131821048, 2131231534);
        confirmButtonAlt.setTitleAndIcon(2131821048, 2131231534);
        cropToolButton.setTitleAndIcon(2131820574, 2131231517);
        flipButton.setTitleAndIcon(2131820673, 2131231567);
        colorButton.setTitleAndIcon(2131820684,
                EffectSettings.currentFeature == FeatureType.STICKER
                        ? 2131231579
                        : (LocaleHelper.isRtl() ? 2131231571 : 2131231572));
        adjustButton.setTitleAndIcon(
                usesCutout(EffectSettings.currentFeature) ? 2131820577 : 2131820576,
                2131231553);
        cropButton.setTitleAndIcon(2131820606, 2131231559);
        cropButtonAlt.setTitleAndIcon(2131820606, 2131231559);
        // Undo and redo swap icons in right-to-left layouts so that each arrow points its natural
        // way. Both counters start at "0".
        undoButton.setTextAndIcon("0", LocaleHelper.isRtl() ? 2131231583 : 2131231557);
        redoButton.setTextAndIcon("0", LocaleHelper.isRtl() ? 2131231557 : 2131231583);
        emphasisButton.setTitleAndIcon(2131820581, 2131231520);
        saveButton.setTitleAndIcon(2131821354, LocaleHelper.isRtl() ? 2131231541 : 2131231561);
        swapLayersButton.setTitleAndIcon(2131820623, 2131231539);
        backgroundMarkerButton.setTitleAndIcon(2131820563, 2131230905);
        foregroundMarkerButton.setTitleAndIcon(2131820610, 2131231408);
        outlineMarkerButton.setTitleAndIcon(2131820565, 2131230969);
        semanticMarkerButton.setTitleAndIcon(2131820699, 2131231542);
        semanticMarkerButton2.setTitleAndIcon(2131821530, 2131231542);
        eraserButton.setTitleAndIcon(2131820597, 2131231527);
        moveButton.setTitleAndIcon(2131820628, 2131231546);
        extraButton.setTitleAndIcon(2131820687, 2131231569);
        refineButton.setTitleAndIcon(2131820702, 2131231551);
        // Both refine buttons are created hidden here and stay hidden unless something later makes
        // them visible.
        refineButton.setVisibility(View.GONE);
        zoomButton.setTitleAndIcon(2131820719, 2131231587);
        rotateButton.setTitleAndIcon(2131820667, 2131231562);
        objectModeButton.setTitleAndIcon(2131820557, 2131231509);
        resetButton.setTitleAndIcon(2131820662, 2131231558);
        invertButton.setTitleAndIcon(2131821378, 2131231556);
        colorButtonAlt.setTitleAndIcon(2131820684, 2131231579);
        anchorButton.setTitleAndIcon(2131820562, LocaleHelper.isRtl() ? 2131231560 : 2131231540);
        refineButtonAlt.setTitleAndIcon(2131820702, 2131231551);
        refineButtonAlt.setVisibility(View.GONE);
        dripButton.setTitleAndIcon(2131820703, 2131231580);
        backgroundButton.setTitleAndIcon(2131820617, 2131231526);
        templateButton.setTitleAndIcon(2131820696, 2131231577);
        styleButton.setTitleAndIcon(2131820639, 2131231548);
        blendButton.setTitleAndIcon(2131820670, 2131231565);
        effectsButton.setTitleAndIcon(2131820560, 2131231521);
        filterButton.setTitleAndIcon(2131820688, 2131231570);
        outlineButton.setTitleAndIcon(2131820757, 2131231548);
        shadowButton.setTitleAndIcon(2131820697, 2131231577);
        borderButton.setTitleAndIcon(2131821517, 2131231538);
        frameButton.setTitleAndIcon(2131820766, 2131231538);
        hippoButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.HIPPOPOTAMUS), 2131231574);
        moreButton.setTitleAndIcon(2131820687, 2131231569);
        neonButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.NEON), 2131231505);
        wingButton.setTitleAndIcon(2131821559, 2131231585);
        frameStyleButton.setTitleAndIcon(2131820766, 2131231523);
        frameColorButton.setTitleAndIcon(2131820853, 2131231524);
        toneButton.setTitleAndIcon(2131821404, 2131231576);
        brightnessButton.setTitleAndIcon(2131821402, 2131231575);
        contrastButton.setTitleAndIcon(2131821407, 2131231547);
        focusButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.FOCUS), 2131231531);
        cartoonButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.CARTOON), 2131231516);
        highlightButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.HIGHLIGHT), 2131231578);
        glowButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.GLOW), 2131231533);
        glowColorButton.setTitleAndIcon(2131820987, 2131231522);
        checkerButton.setTextAndIcon(FeatureType.faNameOf(FeatureType.CHECKER), 2131231545);
        colorPointButton.setTitleAndIcon(2131820798, 2131231518);

        // Attach custom touch listener for button gestures
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View buttonView;
                if (view instanceof TextView) {
                    buttonView = view;
                } else {
                    // Any touched view that is not a TextView is assumed to sit directly inside a
                    // LinearLayout. Any other parent type throws ClassCastException.
                    buttonView = (LinearLayout) view.getParent();
                }

                // Masking with ACTION_MASK strips the pointer index, so multi-touch down and up
                // variants fall through to the default case and are ignored.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        buttonView.setPressed(true);
                        pressStartTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Holding one of these buttons for over a second acts as a long click
                        if (buttonView.isPressed()) {
                            long now = System.currentTimeMillis();
                            // The long click fires on the first move event after 1000 ms. Clearing
                            // the pressed state stops the later ACTION_UP from also running the
                            // release handler, so one gesture never triggers both.
                            if (now - pressStartTime > 1000L
                                    && (buttonView == emphasisButton
                                    || buttonView == eraserButton
                                    || buttonView == refineButtonAlt)) {
                                buttonView.setPressed(false);
                                view.performLongClick();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The hold time is measured from the last ACTION_DOWN. If no DOWN was
                        // seen, pressStartTime keeps its value from the previous gesture, which is
                        // 0 before the first one.
                        long holdDuration = System.currentTimeMillis() - pressStartTime;
                        if (buttonView.isPressed()) {
                            buttonView.setPressed(false);
                            // In restricted mode every button except the two confirm buttons is
                            // routed to onRestrictedRelease instead of the normal release path.
                            if (restrictedMode
                                    && buttonView != confirmButton
                                    && buttonView != confirmButtonAlt) {
                                lineOnPic.onRestrictedRelease(lineOnPic.this, buttonView);
                            } else {
                                lineOnPic.onButtonReleased(lineOnPic.this, view, buttonView, holdDuration);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        buttonView.setPressed(false);
                        break;
                    default:
                        break;
                }
                // Always returning true consumes the whole gesture, so the views' own click and
                // long-click handling never runs. Clicks come only through onButtonReleased and
                // performLongClick.
                return true;
            }
        };
        confirmButton.setTouchListener(touchListener);
        confirmButtonAlt.setTouchListener(touchListener);
        cropToolButton.setTouchListener(touchListener);
        flipButton.setTouchListener(touchListener);
        colorButton.setTouchListener(touchListener);
        cropButton.setTouchListener(touchListener);
        cropButtonAlt.setTouchListener(touchListener);
        adjustButton.setTouchListener(touchListener);
        undoButton.setTouchListener(touchListener);
        redoButton.setTouchListener(touchListener);
        emphasisButton.setTouchListener(touchListener);
        saveButton.setTouchListener(touchListener);
        swapLayersButton.setTouchListener(touchListener);
        foregroundMarkerButton.setTouchListener(touchListener);
        backgroundMarkerButton.setTouchListener(touchListener);
        outlineMarkerButton.setTouchListener(touchListener);
        semanticMarkerButton.setTouchListener(touchListener);
        semanticMarkerButton2.setTouchListener(touchListener);
        eraserButton.setTouchListener(touchListener);
        refineButton.setTouchListener(touchListener);
        moveButton.setTouchListener(touchListener);
        extraButton.setTouchListener(touchListener);
        zoomButton.setTouchListener(touchListener);
        rotateButton.setTouchListener(touchListener);
        objectModeButton.setTouchListener(touchListener);
        resetButton.setTouchListener(touchListener);
        invertButton.setTouchListener(touchListener);
        colorButtonAlt.setTouchListener(touchListener);
        anchorButton.setTouchListener(touchListener);
        dripButton.setTouchListener(touchListener);
        backgroundButton.setTouchListener(touchListener);
        templateButton.setTouchListener(touchListener);
        styleButton.setTouchListener(touchListener);
        refineButtonAlt.setTouchListener(touchListener);
        outlineButton.setTouchListener(touchListener);
        shadowButton.setTouchListener(touchListener);
        borderButton.setTouchListener(touchListener);
        frameButton.setTouchListener(touchListener);
        hippoButton.setTouchListener(touchListener);
        moreButton.setTouchListener(touchListener);
        neonButton.setTouchListener(touchListener);
        wingButton.setTouchListener(touchListener);
        frameStyleButton.setTouchListener(touchListener);
        frameColorButton.setTouchListener(touchListener);
        toneButton.setTouchListener(touchListener);
        brightnessButton.setTouchListener(touchListener);
        contrastButton.setTouchListener(touchListener);
        focusButton.setTouchListener(touchListener);
        cartoonButton.setTouchListener(touchListener);
        highlightButton.setTouchListener(touchListener);
        glowButton.setTouchListener(touchListener);
        glowColorButton.setTouchListener(touchListener);
        checkerButton.setTouchListener(touchListener);
        colorPointButton.setTouchListener(touchListener);
        blendButton.setTouchListener(touchListener);
        effectsButton.setTouchListener(touchListener);
        filterButton.setTouchListener(touchListener);

        titleText = findViewById(2131362690);
        counterText = findViewById(2131362707);
        TextView lockLabel = findViewById(2131362689);
        infoText = findViewById(2131362683);
        sizeText = findViewById(2131362677);
        TextView sizeLabel = findViewById(2131362688);
        modeText = findViewById(2131362672);
        hintText = findViewById(2131362692);
        ChipGroup chipGroup = findViewById(2131362057);
        updateToolVisibility();
        // The foreground marker is selected by default, and zoom is the selected transform tool.
        foregroundMarkerButton.setSelectedState(true);
        selectTool(activeTool);
        zoomButton.setSelectedState(true);
        bottomBar4.setVisibility(View.GONE);
        bottomToolsBar.setVisibility(View.GONE);
        colorOptionContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        zoomButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In object mode zoom scales the object instead of the view. Rotate has no
                // picture-mode tool, so outside object mode it changes only the selection state.
                if (objectMode) {
                    transformTool = EditTool.objectScale;
                } else {
                    transformTool = EditTool.zoom;
                }
                zoomButton.setSelectedState(true);
                rotateButton.setSelectedState(false);
                refreshCanvasMode();
            }
        });
        rotateButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objectMode) {
                    transformTool = EditTool.objectRotate;
                }
                rotateButton.setSelectedState(true);
                zoomButton.setSelectedState(false);
                refreshCanvasMode();
            }
        });
        confirmButton.setClickListener(v -> lineOnPic.this.onConfirmClicked(v));
        confirmButtonAlt.setClickListener(v -> lineOnPic.this.onConfirmAltClicked(v));
        colorButton.setClickListener(v -> lineOnPic.this.onColorClicked(v));
        flipButton.setClickListener(v -> lineOnPic.this.onFlipClicked(v));
        cropToolButton.setClickListener(v -> lineOnPic.this.onCropToolClicked(v));
        adjustButton.setClickListener(v -> lineOnPic.this.onAdjustClicked(v));
        undoButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.this.undo();
            }
        });
        redoButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.this.redo();
            }
        });
        emphasisButton.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setFlagState(true);
                finishCrop(false);
                return true;
            }
        });
        emphasisButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPreviewed = true;
                emphasisButton.setSelectedState(true);
                finishCrop(false);
            }
        });

        // Marker tools for mask editing
        backgroundMarkerButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a crop area set, choosing a marker applies the markers straight away with
                // the new type. Without one, it only switches the active tool. The other marker
                // buttons below follow the same rule.
                if (hasCropArea) {
                    markerType = EditTool.backgroundMarker;
                    lineOnPic.applyMarkers(lineOnPic.this, false);
                } else {
                    lineOnPic.switchMarker(lineOnPic.this, EditTool.backgroundMarker);
                }
            }
        });

        foregroundMarkerButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCropArea) {
                    markerType = EditTool.foregroundMarker;
                    lineOnPic.applyMarkers(lineOnPic.this, false);
                } else {
                    lineOnPic.switchMarker(lineOnPic.this, EditTool.foregroundMarker);
                }
            }
        });

        outlineMarkerButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCropArea) {
                    markerType = EditTool.outlineMarker;
                    lineOnPic.applyMarkers(lineOnPic.this, false);
                } else {
                    lineOnPic.switchMarker(lineOnPic.this, EditTool.outlineMarker);
                }
            }
        });

        semanticMarkerButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCropArea) {
                    markerType = EditTool.semanticMarker;
                    lineOnPic.applyMarkers(lineOnPic.this, false);
                } else {
                    lineOnPic.switchMarker(lineOnPic.this, EditTool.semanticMarker);
                }
            }
        });

        semanticMarkerButton2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCropArea) {
                    // Both semantic marker buttons select the same semanticMarker tool.
                    markerType = EditTool.semanticMarker;
                    lineOnPic.applyMarkers(lineOnPic.this, false);
                } else {
                    lineOnPic.switchMarker(lineOnPic.this, EditTool.semanticMarker);
                }
            }
        });

        eraserButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCropArea) {
                    markerType = EditTool.eraser;
                    lineOnPic.applyMarkers(lineOnPic.this, false);
                } else {
                    lineOnPic.switchMarker(lineOnPic.this, EditTool.eraser);
                }
            }
        });

        eraserButton.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed even when it does nothing, so no click follows it
                // while a crop area exists.
                if (hasCropArea) {
                    return true;
                }
                lineOnPic.clearMarkers(lineOnPic.this);
                return true;
            }
        });
        moveButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTool = EditTool.move;
                lineOnPic.enterMoveMode(lineOnPic.this);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
            }
        });
        extraButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cropButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop asks for the bitmap result with the first argument false and 0. resetView
                // calls the same method with true and 1.
                loadBitmapResult(false, 0);
            }
        });
        cropButtonAlt.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alternate crop button forwards to the main one, so both share a single
                // handler.
                cropButton.performClick();
            }
        });
        swapLayersButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In outline segmentation there is nothing to swap, so the click does nothing.
                if (segmentMode == SegmentMode.outline) {
                    return;
                }
                // Layer 0 holds a list of parts that are swapped one by one. Layers from index 1
                // on are swapped as whole units. The loop below starts at 1 so layer 0 is not
                // flipped twice.
                if (layers.size() > 0) {
                    for (int i = 0; i < layers.get(0).parts.size(); i++) {
                        // Background and foreground trade places. Semantic parts that are neither
                        // have their inverted flag toggled instead. Any other part is left
                        // unchanged.
                        if (layers.get(0).parts.get(i).mode == CutoutMode.background) {
                            layers.get(0).parts.get(i).mode = CutoutMode.foreground;
                        } else if (layers.get(0).parts.get(i).mode == CutoutMode.foreground) {
                            layers.get(0).parts.get(i).mode = CutoutMode.background;
                        } else if (layers.get(0).parts.get(i).isSemantic) {
                            layers.get(0).parts.get(i).isInverted =
                                    !layers.get(0).parts.get(i).isInverted;
                        }
                    }
                }

                for (int i = 1; i < layers.size(); i++) {
                    if (layers.get(i).mode == CutoutMode.background) {
                        layers.get(i).mode = CutoutMode.foreground;
                    } else if (layers.get(i).mode == CutoutMode.foreground) {
                        layers.get(i).mode = CutoutMode.background;
                    } else if (layers.get(i).isSemantic) {
                        layers.get(i).isInverted = !layers.get(i).isInverted;
                    }
                }
                // Swapping replaces the history list with a new empty one, so earlier history
                // entries are no longer reachable.
                history = new ArrayList<>();
                lineOnPic.rebuildMask(lineOnPic.this);
                lineOnPic.this.setCanvasFlag(true);
                isCropApplied = true;
                canvasView.invalidate();
                refreshCounters();
            }
        });
        resetButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In crop mode the reset button reuses the eraser's long-click behaviour. That
                // clears the markers unless a crop area is set.
                if (currentTool == EditTool.crop) {
                    eraserButton.performLongClick();
                } else {
                    // A busy check guards the confirmation dialog so a reset cannot be queued
                    // while work is running.
                    if (lineOnPic.isBusy(lineOnPic.this)) {
                        return;
                    }
                    DialogHelper.showTwoButtonDialog(
                            instance, lineOnPic.this.getString(
                                    2131820664),
                            lineOnPic.this.getString(2131820717),
                            lineOnPic.this.getString(2131820629),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Features that reset asynchronously run RevertTask on the
                                        // shared thread pool and skip all the synchronous reset
                                        // below.
                                        if (lineOnPic.usesAsyncReset(
                                                EffectSettings.currentFeature)) {
                                            new RevertTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
                                            return;
                                        }
                                        if (EffectSettings.currentFeature == FeatureType.SIMPLE_EDIT) {
                                            lineOnPic.showPanels(
                                                    lineOnPic.this,
                                                    true,
                                                    false, false, false, false, false,
                                                    false);
                                        }

                                        applyEditState(true, true, true);

                                        if (lineOnPic.isCurrentModeAllowed()) {
                                            if (EffectSettings.currentFeature == FeatureType.SCARF) {
                                                // SCARF resets its template through layer index -1,
                                                // slot 0, before the preview refresh.
                                                int templateIndex =
                                                        templateIndexOf(-1, 0);
                                                selectTemplate(
                                                        EffectSettings.currentFeature,
                                                        templateIndex);
                                            }
                                            refreshPreview(true);
                                        } else if (EffectSettings.currentFeature
                                                != FeatureType.DRIP
                                                && EffectSettings.currentFeature
                                                != FeatureType.NEON) {
                                            if (lineOnPic.isSimpleStyle(
                                                    EffectSettings.currentFeature)) {
                                                // For each layer ordinal of a simple-style feature,
                                                // the default template is reselected. Layers with no
                                                // template ids are skipped. A null ordinal list
                                                // skips the whole loop.
                                                int[] layerOrdinals =
                                                        layerOrdinalsFor(
                                                                EffectSettings.currentFeature);
                                                if (layerOrdinals != null) {
                                                    for (int i = 0;
                                                         i < layerOrdinals.length; i++) {
                                                        int layerIndex =
                                                                layerIndexOf(
                                                                        EffectSettings.currentFeature,
                                                                        layerOrdinals[i]);
                                                        int slot =
                                                                defaultTemplateOf(
                                                                        EffectSettings.currentFeature,
                                                                        layerIndex);
                                                        if (lineOnPic.templateIdsFor(lineOnPic.this,
                                                                EffectSettings.currentFeature,
                                                                layerIndex) != null) {
                                                            int templateIndex =
                                                                    templateIndexOf(layerIndex,
                                                                            slot);
                                                            selectTemplate(
                                                                    EffectSettings.currentFeature,
                                                                    templateIndex);
                                                        }
                                                    }
                                                }
                                            }
                                            lineOnPic.finishReset(lineOnPic.this, true);
                                        } else {
                                            // Only DRIP and NEON reach this branch. The first
                                            // layer ordinal is used, so the ordinal array must not
                                            // be empty. The default colour id is looked up among
                                            // that layer's template ids. If it is absent,
                                            // ArrayUtils.indexOf returns -1, and -1 is what gets
                                            // passed to selectTemplate.
                                            int layerOrdinal =
                                                    layerOrdinalsFor(
                                                            EffectSettings.currentFeature)[0];
                                            int layerIndex =
                                                    layerIndexOf(EffectSettings.currentFeature,
                                                            layerOrdinal);
                                            int colorSlot =
                                                    colorSlotOf(
                                                            EffectSettings.currentFeature,
                                                            layerOrdinal);
                                            int foundIndex =
                                                    ArrayUtils.indexOf(
                                                            lineOnPic.templateIdsFor(lineOnPic.this,
                                                                    EffectSettings.currentFeature,
                                                                    layerIndex),
                                                            colorIdsFor(
                                                                    EffectSettings.currentFeature)[colorSlot]);
                                            selectTemplate(
                                                    EffectSettings.currentFeature,
                                                    foundIndex);
                                            refreshPreview(true);
                                        }

                                    } catch (Exception ex) {
                                        CrashReporter.getInstance().recordException(ex);
                                    }
                                }
                            }, null, null
                    );
                }
            }
        });
        invertButton.setClickListener(v -> lineOnPic.this.onInvertClicked(v));
        filterButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel button flips only its own flag and closes every other panel. The flag
                // order is background, template, style, blend, effects, filter, drip.
                lineOnPic.showPanels(lineOnPic.this, false, false, false,
                        false, false, !filterPanelOpen, false);
                lineOnPic.this.applyPanels();
            }
        });
        effectsButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.showPanels(lineOnPic.this, false, false, false,
                        false, !effectsPanelOpen, false, false);
                lineOnPic.this.applyPanels();
            }
        });
        blendButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.showPanels(lineOnPic.this, false, false, false,
                        !blendPanelOpen, false, false, false);
                lineOnPic.this.applyPanels();
            }
        });
        dripButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.showPanels(lineOnPic.this, false, false, false,
                        false, false, false, !dripPanelOpen);
                lineOnPic.this.applyPanels();
            }
        });
        backgroundButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.showPanels(lineOnPic.this, !backgroundPanelOpen, false, false,
                        false, false, false, false);
                lineOnPic.this.applyPanels();
            }
        });
        templateButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.showPanels(lineOnPic.this, false, !templatePanelOpen,
                        false, false, false, false, false);
                lineOnPic.this.applyPanels();
            }
        });
        styleButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.showPanels(lineOnPic.this, false, false,
                        !stylePanelOpen, false, false, false, false);
                lineOnPic.this.applyPanels();
            }
        });
        refineButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refine runs only when selectedIndex is above 1 and no crop area is set. With the
                // initial selectedIndex of -1 it does nothing.
                if (selectedIndex > 1 && !hasCropArea) {
                    lineOnPic.applyMarkers(lineOnPic.this, true);
                }
            }
        });
        refineButtonAlt.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only while auto-apply is on. A long click is what toggles
                // auto-apply.
                if (autoApplyEnabled) {
                    lineOnPic.applyAuto(lineOnPic.this, true);
                    hasCornerPoints = true;
                    applyEffect(0, 0, false, 1, false, false);
                }
            }
        });

        // Long click toggles automatic application
        refineButtonAlt.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoApplyEnabled = !autoApplyEnabled;
                refineButtonAlt.setSelectedState(autoApplyEnabled);
                canvasView.drawDefaultCadre(autoApplyEnabled, autoApplyEnabled);
                // Toggling auto-apply sets the overlay alpha to 0. Turning it on also resets the
                // canvas to picture mode.
                drawCanvas.setOverlayAlpha(0);
                if (autoApplyEnabled) {
                    resetToPicMode();
                }
                return true;
            }
        });
        objectModeButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between object mode and picture mode, and its title and icon
                // are swapped to show the mode a further tap will enter.
                if (objectMode) {
                    resetToPicMode();
                    objectModeButton.setTitleAndIcon(2131820636,
                            2131231547);
                } else {
                    enterObjectMode();
                    objectModeButton.setTitleAndIcon(2131820557,
                            2131231509);
                }
            }
        });
        colorButtonAlt.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.onColorAltClicked(lineOnPic.this);
            }
        });
        colorPointButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel button toggles its own selection and clears the shared controls
                // container first. The container stays INVISIBLE unless the panel shown after it
                // makes it visible again.
                colorPointButton.setSelectedState(!colorPointButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (colorPointButton.isSelected()) {
                    showColorPointPanel();
                    // Calling showPanels with every flag false closes all the bottom panels while
                    // a tool panel is open.
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        checkerButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkerButton.setSelectedState(!checkerButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (checkerButton.isSelected()) {
                    showCheckerPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        outlineButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outline, shadow and border are mutually exclusive. Selecting one clears the
                // other two.
                outlineButton.setSelectedState(!outlineButton.isSelected());
                shadowButton.setSelectedState(false);
                borderButton.setSelectedState(false);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (outlineButton.isSelected()) {
                    showOutlinePanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        shadowButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outlineButton.setSelectedState(false);
                shadowButton.setSelectedState(!shadowButton.isSelected());
                borderButton.setSelectedState(false);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (shadowButton.isSelected()) {
                    showShadowPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        borderButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outlineButton.setSelectedState(false);
                shadowButton.setSelectedState(false);
                borderButton.setSelectedState(!borderButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (borderButton.isSelected()) {
                    lineOnPic.this.showPanel(borderButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        frameButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameButton.setSelectedState(!frameButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (frameButton.isSelected()) {
                    lineOnPic.this.showPanel(frameButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        hippoButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hippoButton.setSelectedState(!hippoButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (hippoButton.isSelected()) {
                    lineOnPic.this.showPanel(hippoButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        moreButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OptionsSheet().show(instance);
            }
        });

        neonButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neonButton.setSelectedState(!neonButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (neonButton.isSelected()) {
                    lineOnPic.this.showPanel(neonButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        wingButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wingButton.setSelectedState(!wingButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (wingButton.isSelected()) {
                    lineOnPic.this.showPanel(wingButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        frameStyleButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frame style and frame colour exclude each other, and so do glow and glow colour.
                frameStyleButton.setSelectedState(!frameStyleButton.isSelected());
                frameColorButton.setSelectedState(false);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (frameStyleButton.isSelected()) {
                    lineOnPic.this.showPanel(frameStyleButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        frameColorButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameStyleButton.setSelectedState(false);
                frameColorButton.setSelectedState(!frameColorButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (frameColorButton.isSelected()) {
                    lineOnPic.this.showPanel(frameColorButton.getId());
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                } else {
                    updateSelectedItems();
                }
            }
        });

        toneButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tone, brightness and contrast are mutually exclusive selections.
                toneButton.setSelectedState(!toneButton.isSelected());
                brightnessButton.setSelectedState(false);
                contrastButton.setSelectedState(false);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (toneButton.isSelected()) {
                    prepareTonePanel();
                    showTonePanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        brightnessButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneButton.setSelectedState(false);
                brightnessButton.setSelectedState(!brightnessButton.isSelected());
                contrastButton.setSelectedState(false);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (brightnessButton.isSelected()) {
                    showBrightnessPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        contrastButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneButton.setSelectedState(false);
                brightnessButton.setSelectedState(false);
                contrastButton.setSelectedState(!contrastButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (contrastButton.isSelected()) {
                    showContrastPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        focusButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusButton.setSelectedState(!focusButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (focusButton.isSelected()) {
                    showFocusPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        cartoonButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartoonButton.setSelectedState(!cartoonButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (cartoonButton.isSelected()) {
                    showCartoonPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        highlightButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightButton.setSelectedState(!highlightButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (highlightButton.isSelected()) {
                    // These panels make the container visible again right after it was hidden,
                    // because their show methods are assumed to fill it.
                    controlsContainer.setVisibility(View.VISIBLE);
                    lineOnPic.showHighlightPanel(lineOnPic.this);
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        glowButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glowButton.setSelectedState(!glowButton.isSelected());
                glowColorButton.setSelectedState(false);
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (glowButton.isSelected()) {
                    controlsContainer.setVisibility(View.VISIBLE);
                    lineOnPic.showGlowPanel(lineOnPic.this);
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        glowColorButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glowButton.setSelectedState(false);
                glowColorButton.setSelectedState(!glowColorButton.isSelected());
                controlsContainer.removeAllViews();
                controlsContainer.setVisibility(View.INVISIBLE);
                if (glowColorButton.isSelected()) {
                    controlsContainer.setVisibility(View.VISIBLE);
                    showGlowColorPanel();
                    lineOnPic.showPanels(lineOnPic.this, false, false, false,
                            false, false, false, false);
                }
            }
        });

        saveButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only mode code 1 gets the empty-mask check and the synchronous effect pass.
                // Every other code goes straight to the offer logic.
                int modeCode = lineOnPic.semanticModeCode();
                if (modeCode == 1) {
                    // The destination is allocated at the source's size as 8-bit, three-channel.
                    // convertTo changes only the depth, so the result keeps the source's channel
                    // count.
                    Mat mask = new Mat(layerData[0].mat.rows(),
                            layerData[0].mat.cols(), CvType.CV_8UC3);
                    layerData[0].mat.convertTo(mask, CvType.CV_8UC3);
                    // An empty mask stops the save after a long toast. No action is registered and
                    // no counters are touched.
                    if (lineOnPic.this.isMaskEmpty(mask, 0)) {
                        Toast.makeText(instance,
                                lineOnPic.this.getString(2131820632),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The flag has to be set before applyEffect starts. If it were set after, a
                    // fast completion could clear it first, and the wait loop below would then
                    // spin forever.
                    grayscaleDirty = true;
                    instance.applyEffect(0, 0, false, 0,
                            segmentMode == SegmentMode.outline && !instance.hasCropPoints,
                            false);

                    // Wait until the effect has been applied
                    while (grayscaleDirty) {
                        try {
                            Thread.sleep(100L);
                        } catch (Exception ignored) {
                        }
                    }
                }

                lineOnPic.appOf(lineOnPic.this).registerAction();

                // clickCount is bumped before the offer decision, so it counts every Next press
                // that gets past the empty-mask check, whether or not the save happens.
                OfferTracker.getInstance(lineOnPic.appOf(lineOnPic.this))
                        .getRunStats().clickCount++;
                counterText.setText(OfferTracker
                        .getInstance(lineOnPic.appOf(lineOnPic.this))
                        .getSummary()
                );

                EventTracker.logNextStepClicked(lineOnPic.appOf(lineOnPic.this),
                        EffectSettings.currentFeature.Val());

                // The flag is passed as an int, 1 for WATERMARK and 0 otherwise. The (short) 2
                // argument is forwarded unchanged to both decideOffer and showOfferChoices.
                int watermark = lineOnPic.this
                        .getWatermarkMode(EffectSettings.currentFeature) == MarkType.WATERMARK ? 1 : 0;
                short offer = OfferTracker.getInstance(lineOnPic.appOf(lineOnPic.this))
                        .decideOffer(
                                EffectSettings.currentFeature, (short) 2,
                                watermark,
                                templateDatabase.isAccessible()
                        );

                // Offer 0 saves directly. Offer 2 shows a dialog whose positive action saves only
                // when storage permission is already held. Ad offers are consumed and then saved.
                // Any other offer shows the choice sheet, and each of its four callbacks ends in
                // saveResult.
                if (offer == 0) {
                    lineOnPic.saveResult(lineOnPic.this);
                } else if (offer == 2) {
                    EventTracker.lastClickSource =
                            EventTracker.ClickSource.OFFER_BTN_MERGE;
                    lineOnPic.showOfferDialog(lineOnPic.this,
                            2131361972,
                            v -> saveIfPermitted(v)
                    );
                } else if (OfferTracker.isAdsOffer(offer)) {
                    lineOnPic.this.consumeOffer(offer);
                    lineOnPic.saveResult(lineOnPic.this);
                } else {
                    lineOnPic.this.showOfferChoices(
                            offer, (short) 2,
                            v -> onOfferAccepted(v),
                            v -> onOfferPurchased(v),
                            v -> onOfferSkipped(v),
                            v -> onOfferClosed(v)
                    );
                }
            }

            // Without permission this only requests it. Nothing here retries the save after the
            // grant.
            private void saveIfPermitted(View view) {
                if (PermissionUtils.hasStoragePermission(instance)) {
                    lineOnPic.saveResult(lineOnPic.this);
                    return;
                }
                PermissionUtils.requestStoragePermission(instance);
            }

            private void onOfferAccepted(View view) {
                lineOnPic.saveResult(lineOnPic.this);
            }

            private void onOfferPurchased(View view) {
                lineOnPic.saveResult(lineOnPic.this);
            }

            private void onOfferSkipped(View view) {
                lineOnPic.saveResult(lineOnPic.this);
            }

            private void onOfferClosed(View view) {
                lineOnPic.saveResult(lineOnPic.this);
            }
        });

        anchorButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineOnPic.onAnchorClicked(lineOnPic.this);
            }
        });

        initFilterPanel(instance);
        // The activity binds itself as the ServiceConnection, so the service callbacks arrive on
        // this instance.
        ServiceBinder.getInstance(this).bind(this);

        ViewStyler.apply(
                (ViewGroup) findViewById(2131362654)
        );
        HScrollIndicator scrollIndicator = findViewById(2131362653);
        scrollIndicator.arrangeContent();
    }

    /**
     * The pan delta is multiplied by the current scale, so the movement follows the zoom level.
     * For example, dx=10 at scaleX=2 moves the canvas 20 px.
     */
    public void panBy(float dx, float dy) {
        measureImageFrame(false);
        float currentX = canvasLayout.getTranslationX();
        float currentY = canvasLayout.getTranslationY();
        currentX += dx * canvasLayout.getScaleX();
        currentY += dy * canvasLayout.getScaleY();
        canvasLayout.setTranslationX(currentX);
        canvasLayout.setTranslationY(currentY);
    }

    /**
     * Rotation, zoom (1.0 about the layout centre) and centring are all reset before the bitmap
     * result is reloaded.
     */
    public void resetView() {
        measureImageFrame(true);
        rotateCanvas(0);
        // The pivot is the layout centre. For a 1080×1920 layout that is (540, 960).
        setZoomScale(1.0f, canvasLayout.getWidth() / 2f,
                canvasLayout.getHeight() / 2f);
        centerCanvas();
        loadBitmapResult(true, 1);
    }

    /**
     * Type 0 sets the canvas background from target 1. Any other type applies template 0 of DRIP
     * with the given action.
     */
    public void applyDripMode(int dripType, DripAction action) {
        applyDripBackground();
        if (dripType == 0) {
            setCanvasBackground(getBitmapForTarget(1));
        } else {
            applyTemplate(FeatureType.DRIP, 0, action);
        }
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * On success the message's literal word "app" is replaced with the app name, and the file is
     * then exported as a SAVE action.
     */
    public final void notifySaved(boolean success, String filename) {
        Toast.makeText(instance,
                success
                        ? getString(2131820675).replace("app",
                        getString(io.adtrace.sdk.R.string.app_name))
                        : getString(2131820634),
                Toast.LENGTH_LONG).show();
        if (success) {
            exportAs(ExportAction.SAVE, filename);
        }
    }

    /**
     * Every branch returns the same drawable id, so the feature type does not change the result.
     */
    public int getIconResId(FeatureType type) {
        if (type == FeatureType.CUT_AND_PASTE) {
            return 2131231915;
        }
        if (type == FeatureType.DOUBLE_EXPOSURE) {
            return 2131231915;
        }
        return 2131231915;
    }

    /**
     * Slot 1 is the result bitmap. Slot 2 picks the template layer used by each feature, and any
     * other feature falls back to layer 0. Every other slot value returns null.
     */
    public final Bitmap getBitmapForSlot(int slot) {
        if (slot == 1) {
            return resultBitmap;
        }
        if (slot != 2) {
            return null;
        }
        switch (EffectSettings.currentFeature) {
            case SIMPLE_EDIT:
                // Each case passes the ordinal of the layer enum that belongs to that feature.
                // Reordering those enum constants would change which template is returned.
                return getTemplateBitmap(EffectSettings.currentFeature, SimpleEditLayer.IMG2_01.ordinal());
            case SCARF:
                return getTemplateBitmap(EffectSettings.currentFeature, ScarfLayer.TEMPLATE.ordinal());
            case SMOKY:
                return getTemplateBitmap(EffectSettings.currentFeature, SmokyLayer.BACKGROUND.ordinal());
            case BILLBOARD:
                return getTemplateBitmap(EffectSettings.currentFeature, BillboardLayer.TEMPLATE.ordinal());
            case COLLAGE:
                return getTemplateBitmap(EffectSettings.currentFeature, Img2Slot.TEMPLATE.ordinal());
            case BACKGROUND3D:
                return getTemplateBitmap(EffectSettings.currentFeature, Background3dLayer.BACKGROUND.ordinal());
            case WEARABLE:
                return getTemplateBitmap(EffectSettings.currentFeature, WearableLayer.BACKGROUND.ordinal());
            default:
                return getLayerBitmap(0);
        }
    }
}
