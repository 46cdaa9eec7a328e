package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import java.util.ArrayList;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener
{
	public static lineOnPic instance = null;
	
	public static String fileSuffix = "_100";

	public static String downSuffix;
	public static String savedPath;
	public static String cacheKey;
	public static String cacheFilePath;

	public Uri		imageUri2;
	public String  webpSharePath;

	public FrameLayout frameContainer;
	
	public Toolbar toolbar;
	
	public LinearLayout controlsContainer;

	public ButtonTitledCtrl filterButton, brushButton, backgroundButton, alphaButton, blendButton,
			aroundCurveButton, brightenButton;
	public ButtonTitledCtrl mergeButton2;
	public ButtonTitledCtrl aroundCurveButton2;
	public ButtonTitledCtrl contrastButton;
	public ButtonTitledCtrl dodgeButton;
	public ButtonTitledCtrl adjustButton, applyButton, cancelButton, backButton, colorUpButton;
	public ButtonTitledCtrl background3DButton;
	public ButtonTitledCtrl backgroundButton2;
	public ButtonTitledCtrl mirrorButton;
	public ButtonTitledCtrl blendButton2;
	public ButtonTitledCtrl hippoButton;
	public ButtonTitledCtrl cutPasteButton;
	public ButtonTitledCtrl neonButton;
	public ButtonTitledCtrl wingButton;
	public ButtonTitledCtrl dripButton;
	public ButtonTitledCtrl dripAltButton;
	public ButtonTitledCtrl anchorButton;
	public ButtonTitledCtrl aroundCurveColorButton;
	public ButtonTitledCtrl sketchButton;
	public ButtonTitledCtrl sketchAltButton;
	public ButtonTitledCtrl sketchThirdButton;
	
	public ButtonTitledCtrl focusButton;
	public ButtonTitledCtrl cartoonButton;
	public ButtonTitledCtrl highlightButton;
	
	public ButtonTitledCtrl glowButton;
	public ButtonTitledCtrl cropToolButton;
	public ButtonTitledCtrl checkerButton;
	public ButtonTitledCtrl edgeButton;
	

	public SeekbarControl mosaicSSeek;

	public SeekbarControl opacitySeekbar;
	public SeekbarControl eraserSizeBar;
	public LinearLayout controlsLayout;	
	
	public View panelView;
	public boolean isLoading;
	public boolean dirty;
	public boolean hasMaskData;
	public boolean isPrepared;
	public Bitmap originalBitmap;

	public Mat alphaMat;
	public int selectedIndex;
	public LayerId selectedLayer;

	public enum ProcessMode {
		PROCESS, RENDER, BOTH_PROCESS_AND_RENDER
	}

	public enum MarkType {
		CLEAR(0), LOGO(1), WATERMARK(2);

		private final int value;
		MarkType(int n)
		{
			value = n;
		}
	};

	public class StyleTransfer12Listener implements ProcessCallback
	{
		@Override
		public void onApplied(ProcessJob job)
		{
			currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_12;
			applyStyleEntry(lineOnPic.this, job);
			bindStyleView(styleView12, 12);
			setCallback(lineOnPic.this, job);
		}
	}

	public class StyleTransfer13Listener implements ProcessCallback
	{
		@Override
		public void onApplied(ProcessJob job)
		{
			currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_13;
			applyStyleEntry(lineOnPic.this, job);
			bindStyleView(styleView13, 13);
			setCallback(lineOnPic.this, job);
		}
	}

	public class StyleTransfer25Listener implements ProcessCallback
	{
		@Override
		public void onApplied(ProcessJob job)
		{
			currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_25;
			applyStyleEntry(lineOnPic.this, job);
			bindStyleView(styleView25, 25);
			setCallback(lineOnPic.this, job);
		}
	}

	public class StyleTransfer16Callback implements ProcessCallback
	{
		@Override
		public void onApplied(ProcessJob job)
		{
			currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_16;
			applyStyleEntry(lineOnPic.this, job);
			bindStyleView(style16View, 16);
			setCallback(lineOnPic.this, job);
		}
	}

	public final void shareSticker()
	{
		ExtendedApp.logEvent("sticker", null);
		
		// saveShareImage may return null; the Uri is stored before the check, so imageUri2 can be
		// null after a failed save.
		Uri uri = saveShareImage(buildStickerBitmap(), Bitmap.CompressFormat.WEBP);
		imageUri2 = uri;
		if (uri != null)
		{
    		// Debug builds store the full Uri string, release builds only its path.
    		webpSharePath = AppConfig.isDebugMode ? uri.toString() : uri.getPath();
    		
    		Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("image/*");
    		
    		intent.putExtra(Intent.EXTRA_STREAM, imageUri2);
    		
    		// Request code 500 lets onActivityResult tell the share chooser apart from other
    		// results.
    		startActivityForResult(Intent.createChooser(intent, getString(2131820686)), 500);
		}
		else
		{
			Toast.makeText(lineOnPic.instance, "not shared!", Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean canApply()
	{
		// True only when isBusy() holds, the current mode is not allowed, and exactly one layer is
		// active; with zero or two or more active layers it is false.
		return isBusy() && !isCurrentModeAllowed() && countActiveLayers() == 1;
	}
	
	public boolean shouldHideOption(FeatureType type, int imageId, int position)
	{
		int index = getSlotIndex(type, position);
		int ordinal = type.ordinal();
		// grouped by the feature's ordinal position
		switch (ordinal)
		{
		case 13:
		case 14:
		case 22:
		case 15:
			// Ordinals 13, 14, 15 and 22 skip the inner switch and fall to the content check after
			// it without being reported.
			break;
		default:
			switch (ordinal)
			{
			case 19:
			case 18:
			case 20:
			case 23:
			case 24:
			case 25:
				return !hasLayerContent(type, imageId, position);
			case 0:
			case 16:
				// Ordinals 0 and 16 stay visible if the image matches either point table at this
				// slot, even when hasLayerContent is false; index comes from getSlotIndex and must
				// be within both arrays.
				return !(hasLayerContent(type, imageId, -1) || imageId == getPointIndexes(type)[index] || imageId == getPointIndices()[index]);
			default:
				// Ordinals not listed in either switch are reported, then handled like the plain
				// content check.
				EventTracker.reportUnhandled(7, type);
				return !hasLayerContent(type, imageId, position);
			}
		}
		return !hasLayerContent(type, imageId, position);
	}
	
	public void addSeekbarControls()
	{
		// Each bar is detached before being re-added at a fixed index, so repeated calls never add
		// the same view to controlsContainer twice.
		if (eraserSizeBar != null && eraserSizeBar.getParent() != null)
		{
			controlsContainer.removeView(eraserSizeBar);
		}
		if (mosaicSSeek != null && mosaicSSeek.getParent() != null)
		{
			controlsContainer.removeView(mosaicSSeek);
		}
		if (opacitySeekbar != null && opacitySeekbar.getParent() != null)
		{
			controlsContainer.removeView(opacitySeekbar);
		}

		// When mosaicStart is nonzero the bars stay detached and no mosaic controls are shown.
		if(AppConfig.mosaicStart!=0)
			return ;

		// Bars are built once and reused; later calls only sync their progress and label with
		// AppConfig.
		if (eraserSizeBar == null)
		{
			eraserSizeBar = new SeekbarControl(this);
			eraserSizeBar.setRange(0, 5, 1);
			eraserSizeBar.setLabel(getString(2131821299));
			eraserSizeBar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(2131427334));
			eraserSizeBar.setValueText("");
			eraserSizeBar.setCallback(new SeekbarControl.SeekbarCallback()
			{
				@Override
				public void onStartTracking()
				{
				}

				@Override
				public void onProgressChanged2(SeekBar seekBar, int progress)
				{
					AppConfig.mosaicStep = progress;
					eraserSizeBar.setValueText(String.format("%d", progress));
					// Every step of the slider writes AppConfig and re-runs the effect at once,
					// not just when tracking stops.
					applyEffect(0, 0, true, 1, false, false);
				}

				@Override
				public void onStopTracking()
				{
				}
			});
		}
		eraserSizeBar.setProgress(AppConfig.mosaicStep);
		eraserSizeBar.setValueText(String.format("%d", AppConfig.mosaicStep));
		// Index 0, then 1 and 2, fixes the order step, rows, cols; the earlier insertions must
		// exist before index 1 and 2 are valid.
		controlsContainer.addView(eraserSizeBar, 0);
		
		if (mosaicSSeek == null)
		{
			mosaicSSeek = new SeekbarControl(this);
			mosaicSSeek.setRange(0, 7, 1);
			mosaicSSeek.setLabel(getString(2131821300));
			mosaicSSeek.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(2131427334));
			mosaicSSeek.setValueText("");
			mosaicSSeek.setCallback(new SeekbarControl.SeekbarCallback()
			{
				@Override
				public void onStartTracking()
				{
				}

				@Override
				public void onProgressChanged2(SeekBar seekBar, int progress)
				{
					AppConfig.mosaicRows = progress;
					mosaicSSeek.setValueText(String.format("%d", progress));
					applyEffect(0, 0, true, 1, false, false);
				}

				@Override
				public void onStopTracking()
				{
				}
			});
		}
		mosaicSSeek.setProgress(AppConfig.mosaicRows);
		mosaicSSeek.setValueText(String.format("%d", AppConfig.mosaicRows));
		controlsContainer.addView(mosaicSSeek, 1);

		// Despite its name this bar edits mosaicCols over 0 to 7, same as the rows bar.
		if (opacitySeekbar == null)
		{
			opacitySeekbar = new SeekbarControl(this);
			opacitySeekbar.setRange(0, 7, 1);
			opacitySeekbar.setLabel(getString(2131821301));
			opacitySeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(2131427334));
			opacitySeekbar.setValueText("");
			opacitySeekbar.setCallback(new SeekbarControl.SeekbarCallback()
			{
				@Override
				public void onStartTracking()
				{
				}

				@Override
				public void onProgressChanged2(SeekBar seekBar, int progress)
				{
					AppConfig.mosaicCols = progress;
					opacitySeekbar.setValueText(String.format("%d", progress));
					applyEffect(0, 0, true, 1, false, false);
				}

				@Override
				public void onStopTracking()
				{
				}
			});
		}
		opacitySeekbar.setProgress(AppConfig.mosaicCols);
		opacitySeekbar.setValueText(String.format("%d", AppConfig.mosaicCols));
		controlsContainer.addView(opacitySeekbar, 2);

	}

	public Bitmap getDefaultBitmap()
	{
		if (originalBitmap != null)
		{
			return originalBitmap;
		}
		// Falls back to a bundled resource, decoded and scaled anew on each call while
		// originalBitmap is null.
		return scaleToFit(BitmapFactory.decodeResource(lineOnPic.this.getResources(), 2131231915));
	}

	public String[] getSuffixedNames(String base, FeatureType type)
	{
		if (type == FeatureType.NEON || type == FeatureType.SMOKY || type == FeatureType.BACKGROUND3D || type == FeatureType.WEARABLE)
		{
			// Each name pair is base plus two static suffixes; these statics must be set before
			// the call or the string "null" is appended.
			return new String[]{base + downSuffix, base + savedPath};
		}
		else if (type == FeatureType.WING)
		{
			return new String[]{base + cacheKey, base + cacheFilePath};
		}
		else
		{
			// Types without suffixes get the literal "NaN" pair, so callers must not treat the
			// result as real file names.
			return new String[]{"NaN", "NaN"};
		}
	}
	
	public void applyEffectMode(FeatureType type)
	{
		// The merge method is pushed to the native side before the UI is rebuilt for this type.
		JniBridge.getInstance().setMergeMethodValue(type.Val());

		resetToPicMode();
		aroundCurveButton.setEnabled(false);
		aroundCurveButton.setVisibility(View.GONE);
		hideTitleButton();

		cropToolButton.setVisibility(View.GONE);
		dodgeButton.setVisibility(View.VISIBLE);
		adjustButton.setTitleAndIconRes(isKeepCenterOrVideoBack(AppConfig.effectType) ? 2131820577 : 2131820576, 2131231553);
		// Clears any seekbars or panels from the previous mode; addSeekbarControls re-adds them
		// later if needed.
		controlsContainer.removeAllViews();

		// Visibility below is reset to a common baseline first, then the switch only turns on what
		// each type needs.
		setToggleStates(false, false, false, false, false, false, false);
		filterButton.setVisibility(View.VISIBLE);
		brushButton.setVisibility(View.VISIBLE);
		backgroundButton.setVisibility(View.VISIBLE);
		blendButton.setVisibility(View.GONE);
		aroundCurveButton2.setVisibility(View.VISIBLE);
		brightenButton.setVisibility(View.VISIBLE);
		alphaButton.setVisibility(View.GONE);
		if (type == FeatureType.GLOW)
		{
			brightenButton.setTitleTextAndIcon(FeatureType.faNameOf(FeatureType.GLOW), 2131231533);
		}
		else
		{
			brightenButton.setTitleAndIconRes(2131820688, 2131231570);
		}
		if (type == FeatureType.HIGHLIGHT) 
		{
			alphaButton.setTitleAndIconRes(2131821105, 2131231522);
		} else if (type == FeatureType.GRAY_IN_COLOR) 
		{
			alphaButton.setTitleAndIconRes(2131820771, 2131231549);
		} else if (type == FeatureType.SKETCH) 
		{
			alphaButton.setTitleAndIconRes(2131820639, 2131231548);
		} else if (type == FeatureType.CARTOON) 
		{
			alphaButton.setTitleAndIconRes(2131820769, 2131231549);
		} else 
		{
			alphaButton.setTitleAndIconRes(2131820639, 2131231548);
		}
		if (type == FeatureType.DOUBLE_EXPOSURE)
		{
			backgroundButton.setTitleAndIconRes(2131820968, 2131231550);
		}
		else
		{
			backgroundButton.setTitleAndIconRes(2131820696, 2131231577);
		}

		refreshTitle();

		aroundCurveColorButton.setVisibility(View.GONE);
		anchorButton.setVisibility(isCurrentModeAllowed() ? View.GONE : View.VISIBLE);
		background3DButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		backgroundButton2.setVisibility(View.GONE);
		cutPasteButton.setVisibility(View.GONE);
		hippoButton.setVisibility(View.GONE);
		mergeButton2.setVisibility(View.GONE);
		neonButton.setVisibility(View.GONE);
		wingButton.setVisibility(View.GONE);
		dripButton.setVisibility(View.GONE);
		dripAltButton.setVisibility(View.GONE);
		sketchButton.setVisibility(View.GONE);
		sketchAltButton.setVisibility(View.GONE);
		sketchThirdButton.setVisibility(View.GONE);
		focusButton.setVisibility(View.GONE);
		cartoonButton.setVisibility(View.GONE);
		glowButton.setVisibility(View.GONE);
		edgeButton.setVisibility(View.GONE);
		highlightButton.setVisibility(View.GONE);
		checkerButton.setVisibility(View.GONE);
		colorUpButton.setVisibility(View.GONE);

		// Default title for backgroundButton2; the DOUBLE_EXPOSURE group and BACKGROUND3D may
		// replace or reuse it.
		int titleId = 2131821515;
		switch (type)
		{
		case WING:
			brightenButton.setVisibility((View.GONE));
			wingButton.setVisibility(View.VISIBLE);
			if (wingButton.isSelected())
				showPanel(wingButton.getId());
			break;
		case NEON:
			neonButton.setVisibility(View.VISIBLE);
			if (neonButton.isSelected())
				showPanel(neonButton.getId());
			break;
		case DRIP:
			brightenButton.setVisibility((View.GONE));
			aroundCurveButton2.setVisibility(View.GONE);
			blendButton.setVisibility(View.VISIBLE);
			dripButton.setVisibility(View.VISIBLE);
			dripAltButton.setVisibility(View.VISIBLE);
			if (dripButton.isSelected())
			{
				showPanel(dripButton.getId());
			} else if (dripAltButton.isSelected())
			{
				showPanel(dripAltButton.getId());
			}
			break;
		case SIMPLE_EDIT:
			{
				selectedLayer = mapEffectToLayer(type);
				backgroundButton.setVisibility(View.GONE);
				aroundCurveButton2.setVisibility(View.GONE);
				brightenButton.setVisibility(View.GONE);

				isLoading = false;
				// isLoading is cleared before the simulated click so the brush handler runs in its
				// non-loading path.
				brushButton.performClick();
			}
			break;
		case SCARF:
		case SMOKY:
		case BILLBOARD:
		case COLLAGE:
			aroundCurveButton2.setVisibility(View.GONE);
			backgroundButton.setVisibility(View.GONE);
			// fall through
		case DOUBLE_EXPOSURE:
			brightenButton.setVisibility((View.GONE));
			aroundCurveButton2.setVisibility(View.GONE);
			background3DButton.setVisibility(type == FeatureType.DOUBLE_EXPOSURE ? View.VISIBLE : View.GONE);
			cancelButton.setVisibility(type == FeatureType.DOUBLE_EXPOSURE ? View.VISIBLE : View.GONE);
			backgroundButton2.setVisibility(View.VISIBLE);
			if (type == FeatureType.COLLAGE)
			{
				titleId = 2131821516;
			}else if(type == FeatureType.BILLBOARD)
			{
				titleId = 2131821518;
			}
			else if (isCurrentModeAllowed())
			{
				titleId = 2131821519;
			}
			else if (type != FeatureType.BACKGROUND3D)
			{
				if (type == FeatureType.WEARABLE)
					titleId = 2131821520;
				else
					titleId = 2131821517;
			}
			backgroundButton2.setTitleAndIconRes(titleId, 2131231538);
			cancelButton.setSelectedState(false);
			background3DButton.setSelectedState(false);
			if (backgroundButton2.isSelected())
				showPanel(backgroundButton2.getId());
			break;
		case CUT_AND_PASTE:
			alphaButton.setVisibility(View.VISIBLE);
			enterObjectMode();
			applyButton.setVisibility(View.GONE);
			blendButton.setVisibility(View.VISIBLE);
			cutPasteButton.setVisibility(View.VISIBLE);
			if (cutPasteButton.isSelected())
				showPanel(cutPasteButton.getId());
			break;
		case BACKGROUND3D:
		case WEARABLE:
			alphaButton.setVisibility(View.VISIBLE);
			enterObjectMode();
			applyButton.setVisibility(View.GONE);
			blendButton.setVisibility(View.VISIBLE);
			backgroundButton2.setVisibility(View.VISIBLE);
			// BACKGROUND3D keeps the default titleId set above; WEARABLE uses its own title.
			backgroundButton2.setTitleAndIconRes(type != FeatureType.BACKGROUND3D ? 2131821520 : titleId, 2131231538);
			if (backgroundButton2.isSelected())
				showPanel(backgroundButton2.getId());
			break;
		case FACE_CLIP:
		case KEEP_CENTER:
		case CHANGE_VIDEO_BACK:
		{
			filterButton.setVisibility(View.GONE);
			brushButton.setVisibility(View.GONE);
			backgroundButton.setVisibility(View.GONE);
			aroundCurveButton2.setVisibility(View.GONE);
			brightenButton.setVisibility((View.GONE));
			dodgeButton.setVisibility(View.GONE);
			mergeButton2.setVisibility(View.VISIBLE);
			// The return value is ignored, so no panel opens for these types here.
			mergeButton2.isSelected();
		}
		break;
		case COLOR_UP:
			colorUpButton.setVisibility(View.VISIBLE);
			colorUpButton.setSelectedState(false);
			break;
		case GRAY_IN_COLOR:
			alphaButton.setVisibility(View.VISIBLE);
			break;
		case EMPHASIS:
			enterObjectMode();
			blendButton.setVisibility(View.VISIBLE);
			break;
		case PNG:
			blendButton.setVisibility(View.VISIBLE);
			alphaButton.setVisibility(View.VISIBLE);
			break;
		case SKETCH:
			aroundCurveButton2.setVisibility(View.GONE);
			alphaButton.setVisibility(View.VISIBLE);
			sketchButton.setVisibility(View.VISIBLE);
			sketchAltButton.setVisibility(View.VISIBLE);
			sketchThirdButton.setVisibility(View.VISIBLE);
			sketchButton.setSelectedState(false);
			sketchAltButton.setSelectedState(false);
			sketchThirdButton.setSelectedState(false);
			break;
		case FOCUS:
			brightenButton.setVisibility((View.GONE));
			aroundCurveButton2.setVisibility(View.GONE);
			focusButton.setVisibility(View.VISIBLE);
			focusButton.setSelectedState(false);
			break;
		case CARTOON:
			backgroundButton.setVisibility(View.GONE);
			alphaButton.setVisibility(View.VISIBLE);
			cartoonButton.setVisibility(View.VISIBLE);
			cartoonButton.setSelectedState(false);
			break;
		case GLOW:
			aroundCurveButton2.setVisibility(View.GONE);
			// GLOW hides glowButton and shows edgeButton instead, but resets the selection of
			// both.
			glowButton.setVisibility(View.GONE);
			edgeButton.setVisibility(View.VISIBLE);
			glowButton.setSelectedState(false);
			edgeButton.setSelectedState(false);
			break;
		case HIGHLIGHT:
			// The layer is chosen before the buttons change, as in SIMPLE_EDIT.
			selectedLayer = mapEffectToLayer(type);
			{
				brightenButton.setVisibility(View.GONE);
				aroundCurveButton2.setVisibility(View.GONE);
				alphaButton.setVisibility(View.VISIBLE);
				backgroundButton.setVisibility(View.GONE);
				highlightButton.setVisibility(View.VISIBLE);
				highlightButton.setSelectedState(false);
			}
			break;
		case CHECKER:
			checkerButton.setVisibility(View.VISIBLE);
			checkerButton.setSelectedState(false);
			break;
		case STICKER:
			blendButton.setVisibility(View.VISIBLE);
			alphaButton.setVisibility(View.VISIBLE);
			break;
		case SHINE:
			enterObjectMode();
			blendButton.setVisibility(View.VISIBLE);
			break;
		case HIPPOPOTAMUS:
			blendButton.setVisibility(View.VISIBLE);
			alphaButton.setVisibility(View.VISIBLE);
			hippoButton.setVisibility(View.VISIBLE);
			if (hippoButton.isSelected())
			{
				showPanel(hippoButton.getId());
			}
			break;
		default:
			break;
		}
	}

	public final void requestStickerShare()
	{
		MarkType markType = getMarkType(AppConfig.effectType);
		// Only the WATERMARK mark routes to purchase; CLEAR and LOGO share directly.
		if (markType != MarkType.WATERMARK)
		{
			if (!PermissionUtils.hasStoragePermission(instance))
			{
				PermissionUtils.requestStoragePermission(instance);
				// Without storage permission this only asks for it and returns; sharing must be
				// started again after permission is granted.
				return;
			}
			shareSticker();
		}
		else
		{
			// watermarked result: offer the purchase options instead of sharing
			EventTracker.currentSource = EventTracker.Source.STICKER;
			lineOnPic activity = instance;
			// Always true on this branch, since the outer check already found WATERMARK.
			boolean watermarked = getMarkType(AppConfig.effectType) == MarkType.WATERMARK;
			DialogHelper.showPurchaseDialog(activity, true, watermarked, view -> onCropRatioClick(view),
					PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.LONG), view -> onCropFreeClick(view),
					PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.SHORT), view -> onShareClick(view),
					view -> onReloadClick(view));
		}
	}

	public final void openDemoWelcome(boolean mergeDemo, boolean gifDemo)
	{
		final Intent intent = new Intent(lineOnPic.this, WelcomeActivity.class);
		// gifdemo is always sent as true; the gifDemo argument is not used.
		intent.putExtra("gifdemo", true);
		intent.putExtra("mergedemo", mergeDemo);

		// Lists the names of the tool buttons visible now, so the welcome screen demos only those.
		ArrayList<String> beaks = new ArrayList<>();
		if (backgroundButton.getVisibility() == View.VISIBLE)
			beaks.add("smooth");
		if (alphaButton.getVisibility() == View.VISIBLE)
			beaks.add("alpha");
		if (blendButton.getVisibility() == View.VISIBLE)
			beaks.add("round");
		if (aroundCurveButton2.getVisibility() == View.VISIBLE)
			beaks.add("aroundcurve");
		if (brightenButton.getVisibility() == View.VISIBLE)
			beaks.add("shadow");
		intent.putStringArrayListExtra("forbtns", beaks);

		// Request code 66 marks the result as coming back from the welcome screen.
		startActivityForResult(intent, 66);
	}
}
