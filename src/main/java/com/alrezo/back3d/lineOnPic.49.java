package com.alrezo.back3d;

import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EffectSettings.EffectType;
import app.catalog.ActivityHost;
import common.AdHelper;
import app.catalog.DecorItem;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import app.catalog.ProgressState;
import common.RecordListener;
import common.ResourceHelper;
import common.UiUtils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat maskMat;
    public static Mat sourceMat;
    public static Mat maskMat3;
    /**
     * The value -1 stands for no selection, matching the adapter's initial selectedPosition.
     */
    public static int selectedIndex = -1;
    public SlidingDrawer drawer;
    public Toolbar toolbar;
    /**
     * Per-instance state of the activity. The static fields above are shared by every instance and
     * outlive it.
     */
    public float[][] pointMatrix;
    public float[] lastPoints;
    public float[] srcPoints;
    public ButtonTitledCtrl eraserButton;
    public float[] matrixValues;
    public float currentIntensity;
    public int currentStep;
    public float filterValue;
    public int columnCount;
    public boolean isPhotoSelected;
    public Bitmap previewBitmap;
    public Mat highlightedMat;
    public boolean hasChanges;
    public Bitmap cachedBitmap;
    public boolean isTapAction;
    public Mat displayMat;
    public float[] cornerPoints;
    public Bitmap overlayBitmap;
    public int[] cornerPixels;
    public boolean isEditing;
    public boolean isHandleDrag;
    public boolean autoResizeEnabled;
    public RecyclerView filterList;
    public boolean isBusy;
    public Bitmap resultBitmap;
    public View contentView;
    public Point touchPoint;
    public SeekbarControl intensitySeekbar;
    public SeekbarControl sizeSeekbar;
    public TemplateDatabase bitmapLoader;
    public PlayerView playerView;
    public LinearLayout controlsLayout;
    public FrameLayout frameContainer;
    public float offsetX;
    public float offsetY;
    public AdHelper adHelper;
    public ProgressState progressState = null;
    public RecordListener recordListener = null;
    public EffectType[] styleTypes;
    public int activeStyleIndex;
    public DecorItem[] decorItems;
    public Uri imageUri;
    public double scaleFactor;
    public boolean isPhotoEditing;
    public boolean isBackgroundChanged;
    public boolean isProcessing;
    public int retryCount;
    public boolean textMode;
    public boolean textSelected;
    public boolean disclaimerShown;
    public int backgroundImageHeight;
    public int currentTextRotation;
    public boolean isLoaded;
    public boolean isPending;
    public EffectType currentFilter;

    /**
     * This chooses the work forwardAh does for a layer. A tile tap always asks for
     * BOTH_PROCESS_AND_RENDER.
     */
    public enum ProcessMode {
        PROCESS,
        RENDER,
        BOTH_PROCESS_AND_RENDER
    }

    /**
     * Each StyleTransferNNListener/Callback sets currentFilter first, so applyStyleEntry,
     * bindStyleView and setCallback all see the new type. The number passed to bindStyleView
     * matches the NN in the class and enum names. A new style entry needs the same field, view and
     * number kept in step.
     */
    public class StyleTransfer34Listener implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            // This assignment also decides which tile FilterAdapter paints with a white background
            // on its next bind.
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_34;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView34, 34);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    public class StyleTransfer33Callback implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_33;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView33, 33);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    public class StyleTransfer32Listener implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_32;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView32, 32);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    public class StyleTransfer31Listener implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_31;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView31, 31);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    public class StyleTransfer30Callback implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_30;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView30, 30);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    public class StyleTransfer29Listener implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_29;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView29, 29);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    public class StyleTransfer28Listener implements ProcessCallback {

        @Override
        public void apply(UiAction UiAction) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_28;
            lineOnPic.applyStyleEntry(lineOnPic.this, UiAction);

            lineOnPic.this.bindStyleView(styleView28, 28);
            lineOnPic.setCallback(lineOnPic.this, UiAction);
        }
    }

    /**
     * The adapter lists styleTypes in order, so a position is an index into that array. Building
     * one replaces the activity's bitmapLoader with a fresh TemplateDatabase for the given
     * context, so any loader made earlier is no longer the one in use.
     */
    public class FilterAdapter extends RecyclerView.Adapter {

        public int selectedPosition = -1;
        public Context context;

        public FilterAdapter(Context context) {
            this.context = context;
            // This is assigned on the outer activity, not the adapter, so it runs on every
            // construction.
            lineOnPic.this.bitmapLoader = new TemplateDatabase(context);
        }

        /**
         * The old position is refreshed before it is overwritten and the new one after, so both
         * tiles rebind. While nothing is selected, the first call passes the initial -1.
         */
        public void setSelectedPosition(int pos) {
            notifyItemChanged(selectedPosition);
            selectedPosition = pos;
            notifyItemChanged(selectedPosition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return styleTypes.length;
        }

        /**
         * Binding applies both the size and the highlight. A recycled holder that showed another
         * type is fully reset here, including the clear to colour 0.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FilterViewHolder holder = (FilterViewHolder) viewHolder;
            // Each tile is forced to a 50 dp square. The view is inflated with a null parent, so
            // the layout root's own params are not applied and must be set here.
            int imgSize = (int) UiUtils.dpToPx(lineOnPic.this.getResources(), 50.0F);

            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(imgSize, imgSize));

            EffectType type = styleTypes[position];
            holder.iconView.setImageResource(getIconRes(type));
            holder.titleView.setText(UiUtils.formatLabel(getString(getTitleRes(type))));
            // This cast assumes the title's parent in the item layout is a RelativeLayout.
            // Changing that layout's root type makes binding throw ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.titleView.setLayoutParams(lp);
            // The highlight follows currentFilter rather than selectedPosition. Selecting a tile
            // does not move the highlight unless the handler it runs updates currentFilter.
            if (type == currentFilter) {
                holder.iconView.setBackgroundColor(ResourceHelper.getColor(context, android.R.color.white));
            } else {
                holder.iconView.setBackgroundColor(0);
            }
            // The listener closes over the bind-time position. Each rebind installs a new
            // listener, so the index stays in step with what the tile shows.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FilterAdapter) lineOnPic.this.filterList.getAdapter()).setSelectedPosition(position);
                    EffectType type = styleTypes[position];

                    // Each case builds a fresh handler and passes it UiAction.CHANGE_FILTER. Types
                    // without a case fall to default and apply nothing, but still reach the check
                    // below.
                    switch (type) {
                        case NONE: (new PassthroughFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case CROSSHATCH: (new CrosshatchFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case SEPIA: (new SepiaFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case KUWAHARA: (new KuwaharaFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case TOON: (new ToonFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case RGB: (new RgbFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case FALSE_COLOR: (new FalseColorFilter()).apply(UiAction.CHANGE_FILTER); break;
                        case INVERT: (new InvertCallback()).apply(UiAction.CHANGE_FILTER); break;
                        case MONOCHROME: (new MonochromeListener()).apply(UiAction.CHANGE_FILTER); break;
                        case GRAYSCALE: (new GrayscaleCallback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_01: (new StyleTransfer01Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_02: (new StyleTransfer02Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_03: (new StyleTransfer03Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_04: (new StyleTransfer04Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_05: (new StyleTransfer05Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_06: (new StyleTransfer06Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_07: (new StyleTransfer07Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_08: (new StyleTransfer08Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_09: (new StyleTransfer09Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_10: (new StyleTransfer10Listener()).apply(UiAction.CHANGE_FILTER);  break;
                        case STYLE_TRANSFER_11: (new StyleTransfer11Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_12: (new Style12Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_13: (new StyleTransfer13Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_14: (new StyleTransfer14Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_15: (new StyleTransfer15Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_16: (new StyleTransfer16Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_17: (new StyleTransfer17Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_18: (new StyleTransfer18Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_19: (new StyleTransfer19Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_20: (new StyleTransfer20Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_21: (new StyleTransfer21Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_22: (new StyleTransfer22Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_23: (new StyleTransfer23Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_24: (new StyleTransfer24Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_25: (new StyleTransfer25Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_26: (new StyleTransfer26Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_27: (new StyleTransfer27Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_28: (new StyleTransfer28Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_29: (new StyleTransfer29Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_30: (new StyleTransfer30Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_31: (new StyleTransfer31Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_32: (new StyleTransfer32Listener()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_33: (new StyleTransfer33Callback()).apply(UiAction.CHANGE_FILTER); break;
                        case STYLE_TRANSFER_34: (new StyleTransfer34Listener()).apply(UiAction.CHANGE_FILTER); break;
                        default: break;
                    }

                    // When supportsStyle reports true for the chosen type, the handler's work is
                    // all that happens. Otherwise every layer of the current feature is processed
                    // and rendered again.
                    if (supportsStyle(lineOnPic.this, type)) return;

                    // The layer list comes from AppSettings.currentFeature when the tap happens,
                    // not when the tile was bound.
                    LayerId[] layerIds = layersFor(AppSettings.currentFeature);

                    // Layers are forwarded in the order layersFor returns them, each with both
                    // processing and rendering.
                    for (LayerId layerId : layerIds) {
                        forwardAh(lineOnPic.this, layerId, ProcessMode.BOTH_PROCESS_AND_RENDER);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflation uses the static instance, not the parent's context. It depends on
            // lineOnPic.instance being set while the list is on screen.
            LayoutInflater layoutInflater = LayoutInflater.from(lineOnPic.instance);
            View view = layoutInflater.inflate(2131558497, null);
            return new FilterViewHolder(view);
        }

        /**
         * Only types up to STYLE_TRANSFER_11 have an icon here. Later style types return 0 and
         * pass that to setImageResource.
         */
        public int getIconRes(EffectType type) {
            switch (type) {
                case NONE: return 2131231416;
                case CROSSHATCH: return 2131231409;
                case SEPIA: return 2131231418;
                case KUWAHARA: return 2131231413;
                case TOON: return 2131231419;
                case RGB: return 2131231417;
                case FALSE_COLOR: return 2131231410;
                case INVERT: return 2131231412;
                case MONOCHROME: return 2131231415;
                case GRAYSCALE: return 2131231411;
                case STYLE_TRANSFER_01: return 2131231420;
                case STYLE_TRANSFER_02: return 2131231421;
                case STYLE_TRANSFER_03: return 2131231422;
                case STYLE_TRANSFER_04: return 2131231423;
                case STYLE_TRANSFER_05: return 2131231424;
                case STYLE_TRANSFER_06: return 2131231425;
                case STYLE_TRANSFER_07: return 2131231426;
                case STYLE_TRANSFER_08: return 2131231427;
                case STYLE_TRANSFER_09: return 2131231428;
                case STYLE_TRANSFER_10: return 2131231429;
                case STYLE_TRANSFER_11: return 2131231430;
                default: return 0;
            }
        }

        /**
         * Every listed type has a title here. Unlisted types return 0, which getString in
         * onBindViewHolder receives as is.
         */
        public int getTitleRes(EffectType type) {
            switch (type) {
                case NONE: return 2131821005;
                case CROSSHATCH: return 2131820998;
                case SEPIA: return 2131821041;
                case KUWAHARA: return 2131821002;
                case TOON: return 2131821042;
                case RGB: return 2131821006;
                case FALSE_COLOR: return 2131820999;
                case INVERT: return 2131821001;
                case MONOCHROME: return 2131821004;
                case GRAYSCALE: return 2131821000;
                case STYLE_TRANSFER_01: return 2131821007;
                case STYLE_TRANSFER_02: return 2131821008;
                case STYLE_TRANSFER_03: return 2131821009;
                case STYLE_TRANSFER_04: return 2131821010;
                case STYLE_TRANSFER_05: return 2131821011;
                case STYLE_TRANSFER_06: return 2131821012;
                case STYLE_TRANSFER_07: return 2131821013;
                case STYLE_TRANSFER_08: return 2131821014;
                case STYLE_TRANSFER_09: return 2131821015;
                case STYLE_TRANSFER_10: return 2131821016;
                case STYLE_TRANSFER_11: return 2131821017;
                case STYLE_TRANSFER_12: return 2131821018;
                case STYLE_TRANSFER_13: return 2131821019;
                case STYLE_TRANSFER_14: return 2131821020;
                case STYLE_TRANSFER_15: return 2131821021;
                case STYLE_TRANSFER_16: return 2131821022;
                case STYLE_TRANSFER_17: return 2131821023;
                case STYLE_TRANSFER_18: return 2131821024;
                case STYLE_TRANSFER_19: return 2131821025;
                case STYLE_TRANSFER_20: return 2131821026;
                case STYLE_TRANSFER_21: return 2131821027;
                case STYLE_TRANSFER_22: return 2131821028;
                case STYLE_TRANSFER_23: return 2131821029;
                case STYLE_TRANSFER_24: return 2131821030;
                case STYLE_TRANSFER_25: return 2131821031;
                case STYLE_TRANSFER_26: return 2131821032;
                case STYLE_TRANSFER_27: return 2131821033;
                case STYLE_TRANSFER_28: return 2131821034;
                case STYLE_TRANSFER_29: return 2131821035;
                case STYLE_TRANSFER_30: return 2131821036;
                case STYLE_TRANSFER_31: return 2131821037;
                case STYLE_TRANSFER_32: return 2131821038;
                case STYLE_TRANSFER_33: return 2131821039;
                case STYLE_TRANSFER_34: return 2131821040;
                default: return 0;
            }
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;

            public FilterViewHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView) itemView.findViewById(R.id.icon);
                this.titleView = (TextView) itemView.findViewById(R.id.page_name);
            }
        }
    }

    /**
     * This maps each option to its count, for example N2 gives 2 through getVal. getVal is static
     * and takes the option, so a null argument throws NullPointerException.
     */
    public enum CountOption {
        N1(1),
        N2(2);

        private final int val;

        CountOption(int val) {
            this.val = val;
        }

        public static int getVal(CountOption option) {
            return option.val;
        }
    }

    public enum DripAction {
        UNDEFINED, DRIP_CHANGE_BACKGROUND_TEMPLATE, DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public enum ImageSource {
        IMG1, OBJECT
    }

    /**
     * The layer enums list a feature's layers. With Java enums, ordinal() follows declaration
     * order, so reordering constants changes any ordinal-based use.
     */
    public enum CutPasteLayer {
        BACKGROUND, OBJECT
    }

    public enum ScarfLayer {
        IMG2_01, TEMPLATE
    }

    public enum SmokyLayer {
        BACKGROUND, IMG2_01, TEMPLATE_UP
    }

    public enum Background3dLayer {
        BACKGROUND, OBJECT, ST2D
    }

    public enum Overlay2dLayer {
        BACKGROUND, OBJECT, ST2D
    }

    public enum LayerType {
        BACKGROUND, OBJECT, MASK
    }

    public enum NeonLayer {
        BACKGROUND, ST3D, OBJECT
    }

    public enum WingLayer {
        BACKGROUND, WING_LAYER_LEFT, WING_LAYER_RIGHT, OBJECT
    }

    public enum Img2Slot {
        IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE
    }

    public enum BillboardLayer {
        IMG2_01, TEMPLATE
    }

    public enum SimpleEditLayer {
        IMG2_01
    }
}
