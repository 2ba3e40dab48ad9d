/*
 * Runs the poster editing screen. It sizes a size drawable to the canvas and lets the user fill
 * the background with a colour, a tiled texture or a cropped photo. Drawings, asset stickers,
 * cropped photos and typed text are stacked on root as ClipArt and TextClipArt views. Tool buttons
 * open bottom panels whose open state is kept in stickersDialogCount, and a tap on the canvas, on
 * root or a second tap on the same toggle tool closes them. Picked photos go through uCrop, and
 * bgOrImage, set in startCrop, tells handleCropResult whether the output becomes the background or
 * a new clip art. Saving captures outputLayout to a PNG, opens SaveActivity and shows an AdMob
 * interstitial, or a StartApp ad when none is loaded.
 */
package com.brarivio.portraitmaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.naz013.colorslider.ColorSlider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;
import com.raed.drawingview.brushes.BrushSettings;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements UCropFragmentCallback so that crops finished inside a uCrop fragment reach
 * handleCropResult through onCropFinish. Crops started as a separate activity come back through
 * onActivityResult instead, and both paths end in the same handler.
 */
public class EditActivity extends AppCompatActivity implements UCropFragmentCallback {


    /**
     * Toolbar and sticker-category buttons. Each one swaps between an _on and an _off drawable to
     * show what is selected. disableButtons resets the three toggle tools and
     * disableStickerButtons resets every category icon, so a caller turns one icon on after
     * calling them.
     */
    ImageView text, star, stickers, sport, sketch, mus, image_background, image_size, hol, imageGallery, addText, fes, flow, d, cir, car, bgColor,
            bgImage, bgTexture, but, back, save, hall, animals;
    /**
     * Buttons of the text panel. loadTextData attaches new click listeners to them every time a
     * TextClipArt is created or tapped, so they act on the text selected most recently.
     */
    ImageView textSize, textAlign, textColor, textBoldItalic, textBg, textRotation, textShadow, textType;
    /**
     * Drawable id of the size chosen through the "from" extra. setWidthHeight shows it in
     * image_size, and bgColor loads it back into image_background before tinting it.
     */
    int img;
    /**
     * Holds the uCrop output URI only while handleCropResult is using it; that method sets it back
     * to null afterwards.
     */
    Uri resultUri;
    HorizontalScrollView textAlignDialog;
    View textDialog, stickersDialog, stickersColorsDialog, stickersRotationDialog;
    RelativeLayout root, shapesDialog, body, outputLayout, textTypeDialog, textSizeDialog, textBgDialog;
    /**
     * count is the next view id for a new clip art, starting at 1000 and incremented once per
     * added view. from is the size code from the intent. bgOrImage is 0 when the pending crop is a
     * background and 1 when it is a clip art. stickersDialogCount is 0 with no toggle panel open,
     * 1 with the sticker panel and 2 with the texture panel.
     */
    int count = 1000, from, bgOrImage, stickersDialogCount = 0;
    LinearLayout textBoldItalicDialog, textShadowDialog, textRotationDialog;
    RecyclerView fontsRecyclerView, bgRecyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Canvas size in pixels, read once after the first layout. Kept as double so the ratio test in
     * checkDim divides as floating point and not as integers.
     */
    double bodyW, bodyH;
    /**
     * Font file names under assets/fonts. RecyclerViewAdapter uses the adapter position as a
     * direct index into this array, so the order here is the order shown.
     */
    String[] alFont;
    GridView shapesGridView, stickersGridView;
    /**
     * Request codes: GALLERY_CODE for a background photo, IMAGE_CODE for a clip-art photo and
     * GALLERY_REQUEST_PERMISSION for the storage permission prompt. onActivityResult tells the two
     * picker results apart by these values.
     */
    public static final int GALLERY_CODE = 102, IMAGE_CODE = 103, GALLERY_REQUEST_PERMISSION = 105;

    private InterstitialAd interstitialAd;
    /**
     * Milliseconds left on the countdown. Each 50 ms tick updates it, so after onPause cancels the
     * timer, onResume can start a new one from the time that was left.
     */
    private long interstitialTimerMilliseconds;

    /**
     * True from resumeInterstitialAdTimer until the countdown's onFinish runs. onResume restarts
     * the timer only while this is still true.
     */
    private boolean interstitialTimerIsInProgress;
    private CountDownTimer interstitialCountDownTimer;
    /**
     * Full countdown length used by startInterstitialAdTimer: 3000 ms, that is three seconds.
     */
    private static final long INTERSTITIAL_LENGTH_MILLISECONDS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come before the layout is set. The action bar is then hidden right away, leaving
        // the layout's own title bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        this.getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // StartApp is set up with its splash screen and automatic interstitials turned off. It
        // then shows an ad only when displayInterstitialAd calls showAd as the fallback.
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        setContentView(R.layout.activity_edit);

        // The completion listener is empty. The ad load below does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // An ad load starts at once so one may be ready by the first save. The 3 s countdown
        // starts alongside it.
        loadInterstitialAd();
        startInterstitialAdTimer();

        // Custom title font from assets. The same Typeface is reused for the titles of the drawing
        // and add-text dialogs.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/_app_font.ttf");
        ((TextView) findViewById(R.id.title)).setTypeface(tf);

        image_background = findViewById(R.id.image_background);
        image_size = findViewById(R.id.image_size);
        body = findViewById(R.id.body);
        outputLayout = findViewById(R.id.outputLayout);
        root = findViewById(R.id.root);

        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must be started with the int extra "from" or this line throws.
        from = getIntent().getExtras().getInt("from");

        // Each size code spells out its ratio, for example 810 for 8:10 and 3040 for 30:40.
        // startCrop maps the same codes to crop ratios, so a new code needs a branch in both
        // places.
        if (from == 11)
            img = R.drawable.ic_1_1;
        else if (from == 810)
            img = R.drawable.ic_8_10;
        else if (from == 1114)
            img = R.drawable.ic_11_14;
        else if (from == 1620)
            img = R.drawable.ic_16_20;
        else if (from == 2024)
            img = R.drawable.ic_20_24;
        else if (from == 2436)
            img = R.drawable.ic_24_36;
        else if (from == 3040)
            img = R.drawable.ic_30_40;


        // The canvas has width and height 0 until the first layout pass, so sizing the frame waits
        // for this callback.
        ViewTreeObserver vto = body.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself so the canvas is measured once. Below API 16 only
                // the older removeGlobalOnLayoutListener name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // These sizes feed checkDim. For example a canvas of 1080 by 1600 pixels stores
                // bodyW 1080.0 and bodyH 1600.0.
                bodyW = body.getWidth();
                bodyH = body.getHeight();
                // Called only after bodyW and bodyH are set, because checkDim divides by them.
                setWidthHeight(img);
            }
        });


        sketch = findViewById(R.id.sketch);
        bgImage = findViewById(R.id.bgImage);
        bgColor = findViewById(R.id.bgColor);
        bgTexture = findViewById(R.id.bgTexture);
        imageGallery = findViewById(R.id.imageGallery);
        stickers = findViewById(R.id.stickers);
        addText = findViewById(R.id.addText);
        animals = findViewById(R.id.animals);
        but = findViewById(R.id.but);
        car = findViewById(R.id.car);
        cir = findViewById(R.id.cir);
        d = findViewById(R.id.d);
        fes = findViewById(R.id.fes);
        flow = findViewById(R.id.flow);
        hall = findViewById(R.id.hall);
        hol = findViewById(R.id.hol);
        mus = findViewById(R.id.mus);
        sport = findViewById(R.id.sport);
        star = findViewById(R.id.star);
        text = findViewById(R.id.text);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);


        textDialog = findViewById(R.id.textDialog);
        stickersDialog = findViewById(R.id.stickersDialog);
        stickersColorsDialog = findViewById(R.id.stickersColorsDialog);
        stickersRotationDialog = findViewById(R.id.stickersRotationDialog);
        shapesDialog = findViewById(R.id.shapesDialog);

        shapesGridView = findViewById(R.id.shapesGridView);
        stickersGridView = findViewById(R.id.stickersGridView);


        textType = findViewById(R.id.type);
        textColor = findViewById(R.id.color);
        textSize = findViewById(R.id.size);
        textAlign = findViewById(R.id.align);
        textBoldItalic = findViewById(R.id.boldItalic);
        textShadow = findViewById(R.id.shadow);
        textBg = findViewById(R.id.textBg);
        textRotation = findViewById(R.id.rotate);

        textTypeDialog = findViewById(R.id.textTypeDialog);
        textSizeDialog = findViewById(R.id.textSizeDialog);
        textAlignDialog = findViewById(R.id.textAlignDialog);
        textBoldItalicDialog = findViewById(R.id.textBoldItalicDialog);
        textShadowDialog = findViewById(R.id.textShadowDialog);
        textBgDialog = findViewById(R.id.textBgDialog);
        textRotationDialog = findViewById(R.id.textRotationDialog);

        fontsRecyclerView = findViewById(R.id.fontsRecyclerView);
        bgRecyclerView = findViewById(R.id.bgRecyclerView);

        // One horizontal row of font samples. The adapter is attached later, in createText,
        // because it is bound to one TextClipArt.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);

        fontsRecyclerView.setLayoutManager(layoutManager);

        // The position in this array is the index RecyclerViewAdapter uses to load "fonts/" +
        // name, so removing or reordering an entry changes which font each sample shows.
        alFont = new String[]{
                "ahundredmiles.ttf", "Avenir-Medium.ttf", "Binz.ttf", "Blunt.ttf", "CaviarDreams.ttf",
                "digiclock.ttf", "FreeUniversal-Bold.ttf", "GoodDog.otf", "GreatVibes-Regular.ttf", "gtw.ttf",
                "HandTest.ttf", "Jester.ttf", "Junction 02.otf", "Laine.ttf", "MfStillKindaRidiculous.ttf",
                "NotCourierSans.otf", "OldFolksShuffle.ttf", "OSP-DIN.ttf", "otfpoc.otf", "Pacifico.ttf",
                "Polsku.ttf", "PressStart2P.ttf", "Primal _ream.otf", "Quicksand-Regular.otf", "Roboto-Thin.ttf",
                "RomanAntique.ttf", "Semplicita_Light.otf", "SerreriaSobria.otf", "She-Stole-the-Night.ttf", "Sofia-Regular.ttf",
                "Strato-linked.ttf", "vinque.ttf", "waltographUI.ttf", "Windsong.ttf", "YanoneKaffeesatz-Bold.otf",
                "Yonder-Regular.otf", "2-Questa_Grande_Regular.otf", "Age.otf", "AlexBrush-Regular-OTF.otf", "AvenirLTStd-Book.otf",
                "Barrio-Regular.otf", "BebasNeue Light.otf", "BebasNeue-Bold.otf", "burnstown_dam.otf", "Canter Bold Strips.otf",
                "Canter Light.otf", "Chunkfive.otf", "CoronaLTStd-Italic.otf", "Flyer_Wonderful.otf", "Folksolid.otf",
                "GarageGothic-Bold.otf", "GrandHotel-Regular.otf", "GreatVibes-Regular.otf", "GrotaSansRounded-BlackItalic.otf", "Intro Inline.otf",
                "ITCAvantGardeStd-XLt.otf", "KaufmannStd-Bold.otf", "Kautiva Pro Black Italic.otf", "knewave.otf", "Langdon.otf",
                "Lavanderia Delicate.otf", "Lavanderia Regular.otf", "Lavanderia Sturdy.otf", "LeagueGothic-Italic.otf", "LeagueGothic-Regular.otf",
                "LearningCurve_OT.otf", "Liberator.otf", "Lobster 1.4.otf", "Love_Potion_Ornaments.otf", "Lumberjack_New_jane.otf",
                "Lunchbox_Slab_Bold.otf", "Lunchbox_Slab_Light.otf", "Masana Grata.otf", "Masana Propia.otf", "Mathlete-Bulky.otf",
                "MavenProLight-100.otf", "Metropolis 1920.otf", "Mission-Script.otf", "Molot.otf", "Museo Slab.otf",
                "MuseoSans_300.otf", "MuseoSans_500.otf", "MuseoSans_700.otf", "MuseoSans_900.otf", "National BookItalic.otf",
                "NuptialScriptLTStd.otf", "OnlyYouProBold.otf", "OnlyYouProWordsTwo.otf", "Orbits-Thin.otf", "Pequena Swash.otf",
                "PintassilgoPrints - Blueshift Stick.otf", "provence.otf", "ProximaNova-Bold.otf", "ProximaNova-Regular.otf", "ProximaNova-RegularItalic.otf",
                "Quicksand_Dash.otf", "Quirky Nots.otf", "Ribbon_V2_2011.otf", "Rochester-Regular.otf", "Sequi_regular.otf",
                "ThunderPants.otf", "Trend Handmade.otf", "Trend Ornaments.otf", "Trend Slab.otf", "True North Black.otf",
                "vagabond_new_jane.otf", "Vagabond_Revised.otf", "Venera-900.otf", "Vetka.otf", "Wisdom Script.otf"
        };

        // A tap on the empty canvas closes every panel, turns the toggle tool icons off, sets the
        // state to 0 and calls disableAll on each clip art.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersDialogCount = 0;
                disableButtons();
                disableDialogs();
                disableAll();
            }
        });

        // The same reset as the canvas tap, for taps that land on root outside the canvas.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersDialogCount = 0;
                disableButtons();
                disableDialogs();
                disableAll();
            }
        });


        // Font tab of the text panel. The other text sub-panels are hidden first so only one shows
        // at a time.
        textType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                textTypeDialog.setVisibility(View.VISIBLE);
            }
        });

        // Setting a listener makes the panel clickable, so a tap inside it is taken by the panel
        // and does not reach the views behind it, such as root, whose listener would close every
        // panel.
        textSizeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        textShadowDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        textRotationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        stickersColorsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        stickersRotationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Opens a fullscreen drawing dialog. What is drawn there comes back as a new clip art on
        // the poster when the dialog's save button is pressed.
        sketch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Panels are closed and the state reset before the dialog opens, so nothing stays
                // highlighted behind it.
                stickersDialogCount = 0;
                disableButtons();
                disableDialogs();
                disableAll();
                final Dialog draw = new Dialog(EditActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                draw.setContentView(R.layout.dialog_draw);

                draw.show();

                // These locals, back, save and outputLayout included, come from the dialog's
                // layout and shadow the activity fields of the same names inside this listener.
                TextView title = draw.findViewById(R.id.title);
                ImageView back = draw.findViewById(R.id.back);
                ImageView save = draw.findViewById(R.id.save);
                DrawingView drawing_view = draw.findViewById(R.id.drawing_view);
                BrushView brush_view = draw.findViewById(R.id.brush_view);
                RelativeLayout outputLayout = draw.findViewById(R.id.outputLayout);
                ImageView pencil = draw.findViewById(R.id.pencil),
                        airBrush = draw.findViewById(R.id.airBrush),
                        caligraph = draw.findViewById(R.id.caligraph),
                        pen = draw.findViewById(R.id.pen),
                        eraser = draw.findViewById(R.id.eraser),
                        color = draw.findViewById(R.id.color),
                        undo = draw.findViewById(R.id.undo),
                        redo = draw.findViewById(R.id.redo),
                        clearAll = draw.findViewById(R.id.clearAll);
                SeekBar brushSizeSeekBar = draw.findViewById(R.id.brushSizeSeekBar);

                title.setTypeface(tf);

                // Every brush change below goes through this one settings object taken from the
                // drawing view.
                final BrushSettings brushSettings = drawing_view.getBrushSettings();
                // Undo and redo support is switched on here. The undo and redo buttons read the
                // view's stacks afterwards to decide whether they are enabled.
                drawing_view.setUndoAndRedoEnable(true);
                brush_view.setDrawingView(drawing_view);

                // Brush sizes are fractions, so times 100 fits the seek bar: a size of 0.25 shows
                // as progress 25. The starting preset is read from brush 1.
                brushSizeSeekBar.setProgress((int) (brushSettings.getBrushSize(1) * 100));


                pencil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the tapped tool shows its _on drawable; the other four are reset to
                        // their plain drawables.
                        pencil.setImageResource(R.drawable.p1on);
                        airBrush.setImageResource(R.drawable.p2);
                        caligraph.setImageResource(R.drawable.p3);
                        pen.setImageResource(R.drawable.p4);
                        eraser.setImageResource(R.drawable.p5);
                        // Brush indices used by these buttons are 0 for pen, 1 for pencil, 2 for
                        // caligraph, 3 for airBrush and 4 for eraser. Each button shows that
                        // brush's own stored size on the seek bar. The brush is selected first, so
                        // the seek bar's listener writes that size back to the same brush.
                        brushSettings.setSelectedBrush(1);
                        brushSizeSeekBar.setProgress((int) (brushSettings.getBrushSize(1) * 100));
                    }
                });
                airBrush.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pencil.setImageResource(R.drawable.p1);
                        airBrush.setImageResource(R.drawable.p2on);
                        caligraph.setImageResource(R.drawable.p3);
                        pen.setImageResource(R.drawable.p4);
                        eraser.setImageResource(R.drawable.p5);
                        brushSettings.setSelectedBrush(3);
                        brushSizeSeekBar.setProgress((int) (brushSettings.getBrushSize(3) * 100));
                    }
                });
                caligraph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pencil.setImageResource(R.drawable.p1);
                        airBrush.setImageResource(R.drawable.p2);
                        caligraph.setImageResource(R.drawable.p3on);
                        pen.setImageResource(R.drawable.p4);
                        eraser.setImageResource(R.drawable.p5);
                        brushSettings.setSelectedBrush(2);
                        brushSizeSeekBar.setProgress((int) (brushSettings.getBrushSize(2) * 100));
                    }
                });
                pen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pencil.setImageResource(R.drawable.p1);
                        airBrush.setImageResource(R.drawable.p2);
                        caligraph.setImageResource(R.drawable.p3);
                        pen.setImageResource(R.drawable.p4on);
                        eraser.setImageResource(R.drawable.p5);
                        brushSettings.setSelectedBrush(0);
                        brushSizeSeekBar.setProgress((int) (brushSettings.getBrushSize(0) * 100));
                    }
                });

                eraser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pencil.setImageResource(R.drawable.p1);
                        airBrush.setImageResource(R.drawable.p2);
                        caligraph.setImageResource(R.drawable.p3);
                        pen.setImageResource(R.drawable.p4);
                        eraser.setImageResource(R.drawable.p5on);
                        brushSettings.setSelectedBrush(4);
                        brushSizeSeekBar.setProgress((int) (brushSettings.getBrushSize(4) * 100));
                    }
                });

                // After each step both buttons are enabled according to whether their stacks still
                // hold entries. Undoing the last stroke therefore greys out undo and leaves redo
                // on.
                undo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawing_view.undo();
                        undo.setEnabled(!drawing_view.isUndoStackEmpty());
                        redo.setEnabled(!drawing_view.isRedoStackEmpty());
                    }
                });
                redo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawing_view.redo();
                        undo.setEnabled(!drawing_view.isUndoStackEmpty());
                        redo.setEnabled(!drawing_view.isRedoStackEmpty());
                    }
                });
                // A new stroke always leaves something to undo, and the buttons then show nothing
                // to redo.
                drawing_view.setOnDrawListener(new DrawingView.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        undo.setEnabled(true);
                        redo.setEnabled(false);
                    }
                });

                // Clearing goes through the view, then both buttons are read back from the stacks
                // in the same way as after undo and redo.
                clearAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawing_view.clear();
                        undo.setEnabled(!drawing_view.isUndoStackEmpty());
                        redo.setEnabled(!drawing_view.isRedoStackEmpty());
                    }
                });

                // The picker always opens at colorBrush, not at the current brush colour. OK sets
                // the colour on brushSettings; cancel changes nothing.
                color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int defaultColor = ContextCompat.getColor(EditActivity.this, R.color.colorBrush);
                        AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, defaultColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }

                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                                brushSettings.setColor(newColor);
                            }
                        });
                        dialog.show();

                    }
                });


                // fromUser is not checked, so progress set from code by the tool buttons also
                // reaches this listener and writes the size to the selected brush.
                brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // progress 0..100 mapped to a brush size of 0.0..1.0
                        brushSettings.setSelectedBrushSize(progress / 100f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Dismissing here discards the drawing; nothing is added to the poster.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        draw.dismiss();
                    }
                });


                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Captures the dialog's own outputLayout, the local declared above, not
                        // the poster. The capture runs before dismiss. getBitmap also calls
                        // disableAll on the poster's clip arts.
                        Bitmap bitmap = getBitmap(outputLayout);
                        draw.dismiss();

                        // Built from the bitmap, with no URI and the value 1, the same form
                        // GridResources uses for asset stickers.
                        final ClipArt ca = new ClipArt(EditActivity.this, bitmap, null, 1);
                        root.addView(ca);
                        // Ids come from count, so each clip art added in this activity gets a
                        // different id.
                        ca.setId(count++);


                        // A later tap on the drawing clears the other selections, closes the
                        // panels and reopens the rotation-only panel bound to this clip art.
                        ca.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                disableAll();
                                disableDialogs();
                                disableButtons();
                                stickersDialogCount = 0;
                                loadRotationData(ca);
                            }
                        });

                        // The new drawing is selected straight away, the same steps a tap on it
                        // would take.
                        disableDialogs();
                        disableButtons();
                        stickersDialogCount = 0;
                        loadRotationData(ca);
                    }
                });

            }
        });


        // Background photo. It needs the storage permission first; without it the permission
        // request is made and no picker opens on this tap.
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_PERMISSION);
                } else {
                    // The picker lists images from the external media store, where the user's
                    // photos are. The result comes back as GALLERY_CODE and is cropped to the
                    // poster ratio.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_CODE);
                }
            }
        });

        // Texture tool toggles on state 2: a second tap while its panel is open closes everything
        // and sets the state back to 0.
        bgTexture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stickersDialogCount == 2) {
                    stickersDialogCount = 0;
                    disableButtons();
                    disableDialogs();
                    disableAll();
                } else {
                    stickersDialogCount = 2;
                    disableButtons();
                    bgTexture.setImageResource(R.drawable.ic_action_texture_on);
                    disableDialogs();
                    // Textures use shapesDialog and its grid; stickers have their own panel and
                    // grid.
                    shapesDialog.setVisibility(View.VISIBLE);
                    disableStickerButtons();

                    // Forty texture assets. The same path serves as the thumbnail and as the image
                    // tiled over the background.
                    String[] path_N = {
                            "background/t1.jpg", "background/t2.jpg", "background/t3.jpg",
                            "background/t4.jpg", "background/t5.jpg", "background/t6.jpg",
                            "background/t7.jpg", "background/t8.jpg", "background/t9.jpg",
                            "background/t10.jpg", "background/t11.jpg", "background/t12.jpg",
                            "background/t13.jpg", "background/t14.jpg", "background/t15.jpg",
                            "background/t16.jpg", "background/t17.jpg", "background/t18.jpg",
                            "background/t19.jpg", "background/t20.jpg", "background/t21.jpg",
                            "background/t22.jpg", "background/t23.jpg", "background/t24.jpg",
                            "background/t25.jpg", "background/t26.jpg", "background/t27.jpg",
                            "background/t28.jpg", "background/t29.jpg", "background/t30.jpg",
                            "background/t31.jpg", "background/t32.jpg", "background/t33.jpg",
                            "background/t34.jpg", "background/t35.jpg", "background/t36.jpg",
                            "background/t37.jpg", "background/t38.jpg", "background/t39.jpg",
                            "background/t40.jpg"
                    };

                    // The same array is passed as both thumbnail and full-size paths, and mode 0
                    // makes a tap set the background texture instead of adding a sticker.
                    shapesGridView.setAdapter(new GridResources(EditActivity.this, path_N, path_N, 0));
                    // Any clip art that was selected is reset while the texture panel is open.
                    disableAll();
                }
            }
        });

        // Background colour. It tints the size drawable and leaves stickersDialogCount and the
        // open panels untouched.
        bgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int defaultColor = ContextCompat.getColor(EditActivity.this, R.color.colorText);
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, defaultColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int newColor) {
                        // The size drawable is loaded again first, replacing any photo or texture
                        // image set earlier.
                        image_background.setImageResource(img);
                        // setColorFilter with a plain colour uses SRC_ATOP, so every opaque pixel
                        // of the size drawable takes the chosen colour. setBackgroundImage and the
                        // texture path clear this filter again.
                        image_background.setColorFilter(newColor);
                    }
                });

                dialog.show();

            }
        });
        // Same permission check as the background photo, but the result comes back as IMAGE_CODE
        // and is cropped freely into a new clip art.
        imageGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_PERMISSION);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_CODE);
                }
            }
        });

        // Sticker tool toggles on state 1. Opening it highlights the animals category and fills
        // the grid with that list.
        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap while the sticker panel is open closes it and resets everything,
                // like a tap on the canvas.
                if (stickersDialogCount == 1) {
                    stickersDialogCount = 0;
                    disableButtons();
                    disableDialogs();
                    disableAll();
                } else {
                    stickersDialogCount = 1;
                    disableButtons();
                    stickers.setImageResource(R.drawable.ic_action_stickers_on);
                    disableDialogs();
                    stickersDialog.setVisibility(View.VISIBLE);
                    disableStickerButtons();
                    animals.setImageResource(R.drawable.ic_action_animals_on);
                    String[] path_N = {
                            "stickers/animals/normal/ani_1.png", "stickers/animals/normal/ani_2.png",
                            "stickers/animals/normal/ani_3.png", "stickers/animals/normal/ani_4.png",
                            "stickers/animals/normal/ani_5.png", "stickers/animals/normal/ani_6.png",
                            "stickers/animals/normal/ani_7.png", "stickers/animals/normal/ani_8.png",
                            "stickers/animals/normal/ani_9.png", "stickers/animals/normal/ani_10.png",
                            "stickers/animals/normal/ani_11.png", "stickers/animals/normal/ani_12.png",
                            "stickers/animals/normal/ani_13.png", "stickers/animals/normal/ani_14.png",
                            "stickers/animals/normal/ani_15.png", "stickers/animals/normal/ani_16.png",
                            "stickers/animals/normal/ani_17.png", "stickers/animals/normal/ani_18.png",
                            "stickers/animals/normal/ani_19.png", "stickers/animals/normal/ani_20.png",
                            "stickers/animals/normal/ani_21.png", "stickers/animals/normal/ani_22.png",
                            "stickers/animals/normal/ani_23.png", "stickers/animals/normal/ani_24.png",
                            "stickers/animals/normal/ani_25.png", "stickers/animals/normal/ani_26.png",
                            "stickers/animals/normal/ani_27.png", "stickers/animals/normal/ani_28.png",
                            "stickers/animals/normal/ani_29.png", "stickers/animals/normal/ani_30.png",
                            "stickers/animals/normal/ani_31.png", "stickers/animals/normal/ani_32.png",
                            "stickers/animals/normal/ani_33.png", "stickers/animals/normal/ani_34.png",
                            "stickers/animals/normal/ani_35.png", "stickers/animals/normal/ani_36.png",
                            "stickers/animals/normal/ani_37.png", "stickers/animals/normal/ani_38.png",
                            "stickers/animals/normal/ani_39.png", "stickers/animals/normal/ani_40.png",
                            "stickers/animals/normal/ani_41.png", "stickers/animals/normal/ani_42.png",
                            "stickers/animals/normal/ani_43.png", "stickers/animals/normal/ani_44.png"
                    };

                    // Thumbnails under small and full-size images under normal pair up by index,
                    // so the two arrays must list the same stickers in the same order.
                    String[] paths_S = {
                            "stickers/animals/small/ani_1.png", "stickers/animals/small/ani_2.png",
                            "stickers/animals/small/ani_3.png", "stickers/animals/small/ani_4.png",
                            "stickers/animals/small/ani_5.png", "stickers/animals/small/ani_6.png",
                            "stickers/animals/small/ani_7.png", "stickers/animals/small/ani_8.png",
                            "stickers/animals/small/ani_9.png", "stickers/animals/small/ani_10.png",
                            "stickers/animals/small/ani_11.png", "stickers/animals/small/ani_12.png",
                            "stickers/animals/small/ani_13.png", "stickers/animals/small/ani_14.png",
                            "stickers/animals/small/ani_15.png", "stickers/animals/small/ani_16.png",
                            "stickers/animals/small/ani_17.png", "stickers/animals/small/ani_18.png",
                            "stickers/animals/small/ani_19.png", "stickers/animals/small/ani_20.png",
                            "stickers/animals/small/ani_21.png", "stickers/animals/small/ani_22.png",
                            "stickers/animals/small/ani_23.png", "stickers/animals/small/ani_24.png",
                            "stickers/animals/small/ani_25.png", "stickers/animals/small/ani_26.png",
                            "stickers/animals/small/ani_27.png", "stickers/animals/small/ani_28.png",
                            "stickers/animals/small/ani_29.png", "stickers/animals/small/ani_30.png",
                            "stickers/animals/small/ani_31.png", "stickers/animals/small/ani_32.png",
                            "stickers/animals/small/ani_33.png", "stickers/animals/small/ani_34.png",
                            "stickers/animals/small/ani_35.png", "stickers/animals/small/ani_36.png",
                            "stickers/animals/small/ani_37.png", "stickers/animals/small/ani_38.png",
                            "stickers/animals/small/ani_39.png", "stickers/animals/small/ani_40.png",
                            "stickers/animals/small/ani_41.png", "stickers/animals/small/ani_42.png",
                            "stickers/animals/small/ani_43.png", "stickers/animals/small/ani_44.png"
                    };

                    // Mode 1: a thumbnail tap adds a new sticker clip art built from the
                    // normal-size image at the same index.
                    stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
                    disableAll();
                }
            }
        });

        // Category buttons only swap the grid contents and the highlight; they leave
        // stickersDialogCount and the open panel as they are. Animals holds 44 stickers, the same
        // list the sticker tool opens with.
        animals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableStickerButtons();
                animals.setImageResource(R.drawable.ic_action_animals_on);
                String[] path_N = {
                        "stickers/animals/normal/ani_1.png", "stickers/animals/normal/ani_2.png",
                        "stickers/animals/normal/ani_3.png", "stickers/animals/normal/ani_4.png",
                        "stickers/animals/normal/ani_5.png", "stickers/animals/normal/ani_6.png",
                        "stickers/animals/normal/ani_7.png", "stickers/animals/normal/ani_8.png",
                        "stickers/animals/normal/ani_9.png", "stickers/animals/normal/ani_10.png",
                        "stickers/animals/normal/ani_11.png", "stickers/animals/normal/ani_12.png",
                        "stickers/animals/normal/ani_13.png", "stickers/animals/normal/ani_14.png",
                        "stickers/animals/normal/ani_15.png", "stickers/animals/normal/ani_16.png",
                        "stickers/animals/normal/ani_17.png", "stickers/animals/normal/ani_18.png",
                        "stickers/animals/normal/ani_19.png", "stickers/animals/normal/ani_20.png",
                        "stickers/animals/normal/ani_21.png", "stickers/animals/normal/ani_22.png",
                        "stickers/animals/normal/ani_23.png", "stickers/animals/normal/ani_24.png",
                        "stickers/animals/normal/ani_25.png", "stickers/animals/normal/ani_26.png",
                        "stickers/animals/normal/ani_27.png", "stickers/animals/normal/ani_28.png",
                        "stickers/animals/normal/ani_29.png", "stickers/animals/normal/ani_30.png",
                        "stickers/animals/normal/ani_31.png", "stickers/animals/normal/ani_32.png",
                        "stickers/animals/normal/ani_33.png", "stickers/animals/normal/ani_34.png",
                        "stickers/animals/normal/ani_35.png", "stickers/animals/normal/ani_36.png",
                        "stickers/animals/normal/ani_37.png", "stickers/animals/normal/ani_38.png",
                        "stickers/animals/normal/ani_39.png", "stickers/animals/normal/ani_40.png",
                        "stickers/animals/normal/ani_41.png", "stickers/animals/normal/ani_42.png",
                        "stickers/animals/normal/ani_43.png", "stickers/animals/normal/ani_44.png"
                };

                String[] paths_S = {
                        "stickers/animals/small/ani_1.png", "stickers/animals/small/ani_2.png",
                        "stickers/animals/small/ani_3.png", "stickers/animals/small/ani_4.png",
                        "stickers/animals/small/ani_5.png", "stickers/animals/small/ani_6.png",
                        "stickers/animals/small/ani_7.png", "stickers/animals/small/ani_8.png",
                        "stickers/animals/small/ani_9.png", "stickers/animals/small/ani_10.png",
                        "stickers/animals/small/ani_11.png", "stickers/animals/small/ani_12.png",
                        "stickers/animals/small/ani_13.png", "stickers/animals/small/ani_14.png",
                        "stickers/animals/small/ani_15.png", "stickers/animals/small/ani_16.png",
                        "stickers/animals/small/ani_17.png", "stickers/animals/small/ani_18.png",
                        "stickers/animals/small/ani_19.png", "stickers/animals/small/ani_20.png",
                        "stickers/animals/small/ani_21.png", "stickers/animals/small/ani_22.png",
                        "stickers/animals/small/ani_23.png", "stickers/animals/small/ani_24.png",
                        "stickers/animals/small/ani_25.png", "stickers/animals/small/ani_26.png",
                        "stickers/animals/small/ani_27.png", "stickers/animals/small/ani_28.png",
                        "stickers/animals/small/ani_29.png", "stickers/animals/small/ani_30.png",
                        "stickers/animals/small/ani_31.png", "stickers/animals/small/ani_32.png",
                        "stickers/animals/small/ani_33.png", "stickers/animals/small/ani_34.png",
                        "stickers/animals/small/ani_35.png", "stickers/animals/small/ani_36.png",
                        "stickers/animals/small/ani_37.png", "stickers/animals/small/ani_38.png",
                        "stickers/animals/small/ani_39.png", "stickers/animals/small/ani_40.png",
                        "stickers/animals/small/ani_41.png", "stickers/animals/small/ani_42.png",
                        "stickers/animals/small/ani_43.png", "stickers/animals/small/ani_44.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });

        // A category of 15 stickers. Like every category, each tap builds a fresh GridResources
        // from both path arrays.
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableStickerButtons();
                but.setImageResource(R.drawable.ic_action_but_on);
                String[] path_N = {
                        "stickers/but/normal/but_1.png", "stickers/but/normal/but_2.png",
                        "stickers/but/normal/but_3.png", "stickers/but/normal/but_4.png",
                        "stickers/but/normal/but_5.png", "stickers/but/normal/but_6.png",
                        "stickers/but/normal/but_7.png", "stickers/but/normal/but_8.png",
                        "stickers/but/normal/but_9.png", "stickers/but/normal/but_10.png",
                        "stickers/but/normal/but_11.png", "stickers/but/normal/but_12.png",
                        "stickers/but/normal/but_13.png", "stickers/but/normal/but_14.png",
                        "stickers/but/normal/but_15.png"
                };

                String[] paths_S = {
                        "stickers/but/small/but_1.png", "stickers/but/small/but_2.png",
                        "stickers/but/small/but_3.png", "stickers/but/small/but_4.png",
                        "stickers/but/small/but_5.png", "stickers/but/small/but_6.png",
                        "stickers/but/small/but_7.png", "stickers/but/small/but_8.png",
                        "stickers/but/small/but_9.png", "stickers/but/small/but_10.png",
                        "stickers/but/small/but_11.png", "stickers/but/small/but_12.png",
                        "stickers/but/small/but_13.png", "stickers/but/small/but_14.png",
                        "stickers/but/small/but_15.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });

        // A category of 15 stickers, handled the same way as the other categories.
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableStickerButtons();
                car.setImageResource(R.drawable.ic_action_car_on);
                String[] path_N = {
                        "stickers/car/normal/car_1.png", "stickers/car/normal/car_2.png",
                        "stickers/car/normal/car_3.png", "stickers/car/normal/car_4.png",
                        "stickers/car/normal/car_5.png", "stickers/car/normal/car_6.png",
                        "stickers/car/normal/car_7.png", "stickers/car/normal/car_8.png",
                        "stickers/car/normal/car_9.png", "stickers/car/normal/car_10.png",
                        "stickers/car/normal/car_11.png", "stickers/car/normal/car_12.png",
                        "stickers/car/normal/car_13.png", "stickers/car/normal/car_14.png",
                        "stickers/car/normal/car_15.png"
                };

                String[] paths_S = {
                        "stickers/car/small/car_1.png", "stickers/car/small/car_2.png",
                        "stickers/car/small/car_3.png", "stickers/car/small/car_4.png",
                        "stickers/car/small/car_5.png", "stickers/car/small/car_6.png",
                        "stickers/car/small/car_7.png", "stickers/car/small/car_8.png",
                        "stickers/car/small/car_9.png", "stickers/car/small/car_10.png",
                        "stickers/car/small/car_11.png", "stickers/car/small/car_12.png",
                        "stickers/car/small/car_13.png", "stickers/car/small/car_14.png",
                        "stickers/car/small/car_15.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });

        // A category of 27 stickers.
        cir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableStickerButtons();
                cir.setImageResource(R.drawable.ic_action_cir_on);
                String[] path_N = {
                        "stickers/cir/normal/cir_1.png", "stickers/cir/normal/cir_2.png",
                        "stickers/cir/normal/cir_3.png", "stickers/cir/normal/cir_4.png",
                        "stickers/cir/normal/cir_5.png", "stickers/cir/normal/cir_6.png",
                        "stickers/cir/normal/cir_7.png", "stickers/cir/normal/cir_8.png",
                        "stickers/cir/normal/cir_9.png", "stickers/cir/normal/cir_10.png",
                        "stickers/cir/normal/cir_11.png", "stickers/cir/normal/cir_12.png",
                        "stickers/cir/normal/cir_13.png", "stickers/cir/normal/cir_14.png",
                        "stickers/cir/normal/cir_15.png", "stickers/cir/normal/cir_16.png",
                        "stickers/cir/normal/cir_17.png", "stickers/cir/normal/cir_18.png",
                        "stickers/cir/normal/cir_19.png", "stickers/cir/normal/cir_20.png",
                        "stickers/cir/normal/cir_21.png", "stickers/cir/normal/cir_22.png",
                        "stickers/cir/normal/cir_23.png", "stickers/cir/normal/cir_24.png",
                        "stickers/cir/normal/cir_25.png", "stickers/cir/normal/cir_26.png",
                        "stickers/cir/normal/cir_27.png"
                };

                String[] paths_S = {
                        "stickers/cir/small/cir_1.png", "stickers/cir/small/cir_2.png",
                        "stickers/cir/small/cir_3.png", "stickers/cir/small/cir_4.png",
                        "stickers/cir/small/cir_5.png", "stickers/cir/small/cir_6.png",
                        "stickers/cir/small/cir_7.png", "stickers/cir/small/cir_8.png",
                        "stickers/cir/small/cir_9.png", "stickers/cir/small/cir_10.png",
                        "stickers/cir/small/cir_11.png", "stickers/cir/small/cir_12.png",
                        "stickers/cir/small/cir_13.png", "stickers/cir/small/cir_14.png",
                        "stickers/cir/small/cir_15.png", "stickers/cir/small/cir_16.png",
                        "stickers/cir/small/cir_17.png", "stickers/cir/small/cir_18.png",
                        "stickers/cir/small/cir_19.png", "stickers/cir/small/cir_20.png",
                        "stickers/cir/small/cir_21.png", "stickers/cir/small/cir_22.png",
                        "stickers/cir/small/cir_23.png", "stickers/cir/small/cir_24.png",
                        "stickers/cir/small/cir_25.png", "stickers/cir/small/cir_26.png",
                        "stickers/cir/small/cir_27.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });

        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableStickerButtons();
                d.setImageResource(R.drawable.ic_action_d_on);
                String[] path_N = {
                        "stickers/d/normal/d1.png", "stickers/d/normal/d2.png",
                        "stickers/d/normal/d3.png", "stickers/d/normal/d4.png",
                        "stickers/d/normal/d5.png", "stickers/d/normal/d6.png",
                        "stickers/d/normal/d7.png", "stickers/d/normal/d8.png",
                        "stickers/d/normal/d9.png", "stickers/d/normal/d10.png",
                        "stickers/d/normal/d11.png", "stickers/d/normal/d12.png",
                        "stickers/d/normal/d13.png", "stickers/d/normal/d14.png",
                        "stickers/d/normal/d15.png", "stickers/d/normal/d16.png",
                        "stickers/d/normal/d17.png", "stickers/d/normal/d18.png",
                        "stickers/d/normal/d19.png", "stickers/d/normal/d20.png",
                        "stickers/d/normal/d21.png", "stickers/d/normal/d22.png",
                        "stickers/d/normal/d23.png", "stickers/d/normal/d24.png",
                        "stickers/d/normal/d25.png", "stickers/d/normal/d26.png",
                        "stickers/d/normal/d27.png", "stickers/d/normal/d28.png",
                        "stickers/d/normal/d29.png", "stickers/d/normal/d30.png",
                        "stickers/d/normal/d31.png", "stickers/d/normal/d32.png",
                        "stickers/d/normal/d33.png", "stickers/d/normal/d34.png",
                        "stickers/d/normal/d35.png", "stickers/d/normal/d36.png",
                        "stickers/d/normal/d37.png", "stickers/d/normal/d38.png",
                        "stickers/d/normal/d39.png", "stickers/d/normal/d40.png",
                        "stickers/d/normal/d41.png", "stickers/d/normal/d42.png",
                        "stickers/d/normal/d43.png", "stickers/d/normal/d44.png",
                        "stickers/d/normal/d45.png", "stickers/d/normal/d46.png",
                        "stickers/d/normal/d47.png", "stickers/d/normal/d48.png",
                        "stickers/d/normal/d49.png", "stickers/d/normal/d50.png",
                        "stickers/d/normal/d51.png", "stickers/d/normal/d52.png",
                        "stickers/d/normal/d53.png", "stickers/d/normal/d54.png",
                        "stickers/d/normal/d55.png", "stickers/d/normal/d56.png",
                        "stickers/d/normal/d57.png", "stickers/d/normal/d58.png",
                        "stickers/d/normal/d59.png", "stickers/d/normal/d60.png",
                        "stickers/d/normal/d61.png", "stickers/d/normal/d62.png",
                        "stickers/d/normal/d63.png", "stickers/d/normal/d64.png",
                        "stickers/d/normal/d65.png", "stickers/d/normal/d66.png",
                        "stickers/d/normal/d67.png", "stickers/d/normal/d68.png",
                        "stickers/d/normal/d69.png", "stickers/d/normal/d70.png",
                        "stickers/d/normal/d71.png", "stickers/d/normal/d72.png",
                        "stickers/d/normal/d73.png", "stickers/d/normal/d74.png",
                        "stickers/d/normal/d75.png", "stickers/d/normal/d76.png",
                        "stickers/d/normal/d77.png", "stickers/d/normal/d78.png",
                        "stickers/d/normal/d79.png", "stickers/d/normal/d80.png",
                        "stickers/d/normal/d81.png", "stickers/d/normal/d82.png",
                        "stickers/d/normal/d83.png"
                };

                String[] paths_S = {
                        "stickers/d/small/d1.png", "stickers/d/small/d2.png",
                        "stickers/d/small/d3.png", "stickers/d/small/d4.png",
                        "stickers/d/small/d5.png", "stickers/d/small/d6.png",
                        "stickers/d/small/d7.png", "stickers/d/small/d8.png",
                        "stickers/d/small/d9.png", "stickers/d/small/d10.png",
                        "stickers/d/small/d11.png", "stickers/d/small/d12.png",
                        "stickers/d/small/d13.png", "stickers/d/small/d14.png",
                        "stickers/d/small/d15.png", "stickers/d/small/d16.png",
                        "stickers/d/small/d17.png", "stickers/d/small/d18.png",
                        "stickers/d/small/d19.png", "stickers/d/small/d20.png",
                        "stickers/d/small/d21.png", "stickers/d/small/d22.png",
                        "stickers/d/small/d23.png", "stickers/d/small/d24.png",
                        "stickers/d/small/d25.png", "stickers/d/small/d26.png",
                        "stickers/d/small/d27.png", "stickers/d/small/d28.png",
                        "stickers/d/small/d29.png", "stickers/d/small/d30.png",
                        "stickers/d/small/d31.png", "stickers/d/small/d32.png",
                        "stickers/d/small/d33.png", "stickers/d/small/d34.png",
                        "stickers/d/small/d35.png", "stickers/d/small/d36.png",
                        "stickers/d/small/d37.png", "stickers/d/small/d38.png",
                        "stickers/d/small/d39.png", "stickers/d/small/d40.png",
                        "stickers/d/small/d41.png", "stickers/d/small/d42.png",
                        "stickers/d/small/d43.png", "stickers/d/small/d44.png",
                        "stickers/d/small/d45.png", "stickers/d/small/d46.png",
                        "stickers/d/small/d47.png", "stickers/d/small/d48.png",
                        "stickers/d/small/d49.png", "stickers/d/small/d50.png",
                        "stickers/d/small/d51.png", "stickers/d/small/d52.png",
                        "stickers/d/small/d53.png", "stickers/d/small/d54.png",
                        "stickers/d/small/d55.png", "stickers/d/small/d56.png",
                        "stickers/d/small/d57.png", "stickers/d/small/d58.png",
                        "stickers/d/small/d59.png", "stickers/d/small/d60.png",
                        "stickers/d/small/d61.png", "stickers/d/small/d62.png",
                        "stickers/d/small/d63.png", "stickers/d/small/d64.png",
                        "stickers/d/small/d65.png", "stickers/d/small/d66.png",
                        "stickers/d/small/d67.png", "stickers/d/small/d68.png",
                        "stickers/d/small/d69.png", "stickers/d/small/d70.png",
                        "stickers/d/small/d71.png", "stickers/d/small/d72.png",
                        "stickers/d/small/d73.png", "stickers/d/small/d74.png",
                        "stickers/d/small/d75.png", "stickers/d/small/d76.png",
                        "stickers/d/small/d77.png", "stickers/d/small/d78.png",
                        "stickers/d/small/d79.png", "stickers/d/small/d80.png",
                        "stickers/d/small/d81.png", "stickers/d/small/d82.png",
                        "stickers/d/small/d83.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 31 stickers.
        fes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disableStickerButtons();
                fes.setImageResource(R.drawable.ic_action_fes_on);
                String[] path_N = {
                        "stickers/fes/normal/fes_1.png", "stickers/fes/normal/fes_2.png",
                        "stickers/fes/normal/fes_3.png", "stickers/fes/normal/fes_4.png",
                        "stickers/fes/normal/fes_5.png", "stickers/fes/normal/fes_6.png",
                        "stickers/fes/normal/fes_7.png", "stickers/fes/normal/fes_8.png",
                        "stickers/fes/normal/fes_9.png", "stickers/fes/normal/fes_10.png",
                        "stickers/fes/normal/fes_11.png", "stickers/fes/normal/fes_12.png",
                        "stickers/fes/normal/fes_13.png", "stickers/fes/normal/fes_14.png",
                        "stickers/fes/normal/fes_15.png", "stickers/fes/normal/fes_16.png",
                        "stickers/fes/normal/fes_17.png", "stickers/fes/normal/fes_18.png",
                        "stickers/fes/normal/fes_19.png", "stickers/fes/normal/fes_20.png",
                        "stickers/fes/normal/fes_21.png", "stickers/fes/normal/fes_22.png",
                        "stickers/fes/normal/fes_23.png", "stickers/fes/normal/fes_24.png",
                        "stickers/fes/normal/fes_25.png", "stickers/fes/normal/fes_26.png",
                        "stickers/fes/normal/fes_27.png", "stickers/fes/normal/fes_28.png",
                        "stickers/fes/normal/fes_29.png", "stickers/fes/normal/fes_30.png",
                        "stickers/fes/normal/fes_31.png"
                };

                String[] paths_S = {
                        "stickers/fes/small/fes_1.png", "stickers/fes/small/fes_2.png",
                        "stickers/fes/small/fes_3.png", "stickers/fes/small/fes_4.png",
                        "stickers/fes/small/fes_5.png", "stickers/fes/small/fes_6.png",
                        "stickers/fes/small/fes_7.png", "stickers/fes/small/fes_8.png",
                        "stickers/fes/small/fes_9.png", "stickers/fes/small/fes_10.png",
                        "stickers/fes/small/fes_11.png", "stickers/fes/small/fes_12.png",
                        "stickers/fes/small/fes_13.png", "stickers/fes/small/fes_14.png",
                        "stickers/fes/small/fes_15.png", "stickers/fes/small/fes_16.png",
                        "stickers/fes/small/fes_17.png", "stickers/fes/small/fes_18.png",
                        "stickers/fes/small/fes_19.png", "stickers/fes/small/fes_20.png",
                        "stickers/fes/small/fes_21.png", "stickers/fes/small/fes_22.png",
                        "stickers/fes/small/fes_23.png", "stickers/fes/small/fes_24.png",
                        "stickers/fes/small/fes_25.png", "stickers/fes/small/fes_26.png",
                        "stickers/fes/small/fes_27.png", "stickers/fes/small/fes_28.png",
                        "stickers/fes/small/fes_29.png", "stickers/fes/small/fes_30.png",
                        "stickers/fes/small/fes_31.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 15 stickers.
        flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                disableStickerButtons();
                flow.setImageResource(R.drawable.ic_action_flow_on);
                String[] path_N = {
                        "stickers/flow/normal/flow_1.png", "stickers/flow/normal/flow_2.png",
                        "stickers/flow/normal/flow_3.png", "stickers/flow/normal/flow_4.png",
                        "stickers/flow/normal/flow_5.png", "stickers/flow/normal/flow_6.png",
                        "stickers/flow/normal/flow_7.png", "stickers/flow/normal/flow_8.png",
                        "stickers/flow/normal/flow_9.png", "stickers/flow/normal/flow_10.png",
                        "stickers/flow/normal/flow_11.png", "stickers/flow/normal/flow_12.png",
                        "stickers/flow/normal/flow_13.png", "stickers/flow/normal/flow_14.png",
                        "stickers/flow/normal/flow_15.png"
                };

                String[] paths_S = {
                        "stickers/flow/small/flow_1.png", "stickers/flow/small/flow_2.png",
                        "stickers/flow/small/flow_3.png", "stickers/flow/small/flow_4.png",
                        "stickers/flow/small/flow_5.png", "stickers/flow/small/flow_6.png",
                        "stickers/flow/small/flow_7.png", "stickers/flow/small/flow_8.png",
                        "stickers/flow/small/flow_9.png", "stickers/flow/small/flow_10.png",
                        "stickers/flow/small/flow_11.png", "stickers/flow/small/flow_12.png",
                        "stickers/flow/small/flow_13.png", "stickers/flow/small/flow_14.png",
                        "stickers/flow/small/flow_15.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 20 stickers.
        hall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                disableStickerButtons();
                hall.setImageResource(R.drawable.ic_action_hall_on);
                String[] path_N = {
                        "stickers/hall/normal/hall_1.png", "stickers/hall/normal/hall_2.png",
                        "stickers/hall/normal/hall_3.png", "stickers/hall/normal/hall_4.png",
                        "stickers/hall/normal/hall_5.png", "stickers/hall/normal/hall_6.png",
                        "stickers/hall/normal/hall_7.png", "stickers/hall/normal/hall_8.png",
                        "stickers/hall/normal/hall_9.png", "stickers/hall/normal/hall_10.png",
                        "stickers/hall/normal/hall_11.png", "stickers/hall/normal/hall_12.png",
                        "stickers/hall/normal/hall_13.png", "stickers/hall/normal/hall_14.png",
                        "stickers/hall/normal/hall_15.png", "stickers/hall/normal/hall_16.png",
                        "stickers/hall/normal/hall_17.png", "stickers/hall/normal/hall_18.png",
                        "stickers/hall/normal/hall_19.png", "stickers/hall/normal/hall_20.png"
                };

                String[] paths_S = {
                        "stickers/hall/small/hall_1.png", "stickers/hall/small/hall_2.png",
                        "stickers/hall/small/hall_3.png", "stickers/hall/small/hall_4.png",
                        "stickers/hall/small/hall_5.png", "stickers/hall/small/hall_6.png",
                        "stickers/hall/small/hall_7.png", "stickers/hall/small/hall_8.png",
                        "stickers/hall/small/hall_9.png", "stickers/hall/small/hall_10.png",
                        "stickers/hall/small/hall_11.png", "stickers/hall/small/hall_12.png",
                        "stickers/hall/small/hall_13.png", "stickers/hall/small/hall_14.png",
                        "stickers/hall/small/hall_15.png", "stickers/hall/small/hall_16.png",
                        "stickers/hall/small/hall_17.png", "stickers/hall/small/hall_18.png",
                        "stickers/hall/small/hall_19.png", "stickers/hall/small/hall_20.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 25 stickers.
        hol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disableStickerButtons();
                hol.setImageResource(R.drawable.ic_action_hol_on);
                String[] path_N = {
                        "stickers/hol/normal/hol_1.png", "stickers/hol/normal/hol_2.png",
                        "stickers/hol/normal/hol_3.png", "stickers/hol/normal/hol_4.png",
                        "stickers/hol/normal/hol_5.png", "stickers/hol/normal/hol_6.png",
                        "stickers/hol/normal/hol_7.png", "stickers/hol/normal/hol_8.png",
                        "stickers/hol/normal/hol_9.png", "stickers/hol/normal/hol_10.png",
                        "stickers/hol/normal/hol_11.png", "stickers/hol/normal/hol_12.png",
                        "stickers/hol/normal/hol_13.png", "stickers/hol/normal/hol_14.png",
                        "stickers/hol/normal/hol_15.png", "stickers/hol/normal/hol_16.png",
                        "stickers/hol/normal/hol_17.png", "stickers/hol/normal/hol_18.png",
                        "stickers/hol/normal/hol_19.png", "stickers/hol/normal/hol_20.png",
                        "stickers/hol/normal/hol_21.png", "stickers/hol/normal/hol_22.png",
                        "stickers/hol/normal/hol_23.png", "stickers/hol/normal/hol_24.png",
                        "stickers/hol/normal/hol_25.png"
                };

                String[] paths_S = {
                        "stickers/hol/small/hol_1.png", "stickers/hol/small/hol_2.png",
                        "stickers/hol/small/hol_3.png", "stickers/hol/small/hol_4.png",
                        "stickers/hol/small/hol_5.png", "stickers/hol/small/hol_6.png",
                        "stickers/hol/small/hol_7.png", "stickers/hol/small/hol_8.png",
                        "stickers/hol/small/hol_9.png", "stickers/hol/small/hol_10.png",
                        "stickers/hol/small/hol_11.png", "stickers/hol/small/hol_12.png",
                        "stickers/hol/small/hol_13.png", "stickers/hol/small/hol_14.png",
                        "stickers/hol/small/hol_15.png", "stickers/hol/small/hol_16.png",
                        "stickers/hol/small/hol_17.png", "stickers/hol/small/hol_18.png",
                        "stickers/hol/small/hol_19.png", "stickers/hol/small/hol_20.png",
                        "stickers/hol/small/hol_21.png", "stickers/hol/small/hol_22.png",
                        "stickers/hol/small/hol_23.png", "stickers/hol/small/hol_24.png",
                        "stickers/hol/small/hol_25.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 12 stickers, the smallest list but star.
        mus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                disableStickerButtons();
                mus.setImageResource(R.drawable.ic_action_mus_on);
                String[] path_N = {
                        "stickers/mus/normal/mus_1.png", "stickers/mus/normal/mus_2.png",
                        "stickers/mus/normal/mus_3.png", "stickers/mus/normal/mus_4.png",
                        "stickers/mus/normal/mus_5.png", "stickers/mus/normal/mus_6.png",
                        "stickers/mus/normal/mus_7.png", "stickers/mus/normal/mus_8.png",
                        "stickers/mus/normal/mus_9.png", "stickers/mus/normal/mus_10.png",
                        "stickers/mus/normal/mus_11.png", "stickers/mus/normal/mus_12.png"
                };

                String[] paths_S = {
                        "stickers/mus/small/mus_1.png", "stickers/mus/small/mus_2.png",
                        "stickers/mus/small/mus_3.png", "stickers/mus/small/mus_4.png",
                        "stickers/mus/small/mus_5.png", "stickers/mus/small/mus_6.png",
                        "stickers/mus/small/mus_7.png", "stickers/mus/small/mus_8.png",
                        "stickers/mus/small/mus_9.png", "stickers/mus/small/mus_10.png",
                        "stickers/mus/small/mus_11.png", "stickers/mus/small/mus_12.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 18 stickers.
        sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disableStickerButtons();
                sport.setImageResource(R.drawable.ic_action_sport_on);
                String[] path_N = {
                        "stickers/sport/normal/sport_1.png", "stickers/sport/normal/sport_2.png",
                        "stickers/sport/normal/sport_3.png", "stickers/sport/normal/sport_4.png",
                        "stickers/sport/normal/sport_5.png", "stickers/sport/normal/sport_6.png",
                        "stickers/sport/normal/sport_7.png", "stickers/sport/normal/sport_8.png",
                        "stickers/sport/normal/sport_9.png", "stickers/sport/normal/sport_10.png",
                        "stickers/sport/normal/sport_11.png", "stickers/sport/normal/sport_12.png",
                        "stickers/sport/normal/sport_13.png", "stickers/sport/normal/sport_14.png",
                        "stickers/sport/normal/sport_15.png", "stickers/sport/normal/sport_16.png",
                        "stickers/sport/normal/sport_17.png", "stickers/sport/normal/sport_18.png"
                };

                String[] paths_S = {
                        "stickers/sport/small/sport_1.png", "stickers/sport/small/sport_2.png",
                        "stickers/sport/small/sport_3.png", "stickers/sport/small/sport_4.png",
                        "stickers/sport/small/sport_5.png", "stickers/sport/small/sport_6.png",
                        "stickers/sport/small/sport_7.png", "stickers/sport/small/sport_8.png",
                        "stickers/sport/small/sport_9.png", "stickers/sport/small/sport_10.png",
                        "stickers/sport/small/sport_11.png", "stickers/sport/small/sport_12.png",
                        "stickers/sport/small/sport_13.png", "stickers/sport/small/sport_14.png",
                        "stickers/sport/small/sport_15.png", "stickers/sport/small/sport_16.png",
                        "stickers/sport/small/sport_17.png", "stickers/sport/small/sport_18.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });
        // A category of 11 stickers, the smallest list here.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disableStickerButtons();
                star.setImageResource(R.drawable.ic_action_star_on);
                String[] path_N = {
                        "stickers/star/normal/star_1.png", "stickers/star/normal/star_2.png",
                        "stickers/star/normal/star_3.png", "stickers/star/normal/star_4.png",
                        "stickers/star/normal/star_5.png", "stickers/star/normal/star_6.png",
                        "stickers/star/normal/star_7.png", "stickers/star/normal/star_8.png",
                        "stickers/star/normal/star_9.png", "stickers/star/normal/star_10.png",
                        "stickers/star/normal/star_11.png"
                };

                String[] paths_S = {
                        "stickers/star/small/star_1.png", "stickers/star/small/star_2.png",
                        "stickers/star/small/star_3.png", "stickers/star/small/star_4.png",
                        "stickers/star/small/star_5.png", "stickers/star/small/star_6.png",
                        "stickers/star/small/star_7.png", "stickers/star/small/star_8.png",
                        "stickers/star/small/star_9.png", "stickers/star/small/star_10.png",
                        "stickers/star/small/star_11.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });

        // A category of 24 picture stickers taken from stickers/text; typed text is added through
        // addText instead.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                disableStickerButtons();
                text.setImageResource(R.drawable.ic_action_text_on);
                String[] path_N = {
                        "stickers/text/normal/text_1.png", "stickers/text/normal/text_2.png",
                        "stickers/text/normal/text_3.png", "stickers/text/normal/text_4.png",
                        "stickers/text/normal/text_5.png", "stickers/text/normal/text_6.png",
                        "stickers/text/normal/text_7.png", "stickers/text/normal/text_8.png",
                        "stickers/text/normal/text_9.png", "stickers/text/normal/text_10.png",
                        "stickers/text/normal/text_11.png", "stickers/text/normal/text_12.png",
                        "stickers/text/normal/text_13.png", "stickers/text/normal/text_14.png",
                        "stickers/text/normal/text_15.png", "stickers/text/normal/text_16.png",
                        "stickers/text/normal/text_17.png", "stickers/text/normal/text_18.png",
                        "stickers/text/normal/text_19.png", "stickers/text/normal/text_20.png",
                        "stickers/text/normal/text_21.png", "stickers/text/normal/text_22.png",
                        "stickers/text/normal/text_23.png", "stickers/text/normal/text_24.png"
                };

                String[] paths_S = {
                        "stickers/text/small/text_1.png", "stickers/text/small/text_2.png",
                        "stickers/text/small/text_3.png", "stickers/text/small/text_4.png",
                        "stickers/text/small/text_5.png", "stickers/text/small/text_6.png",
                        "stickers/text/small/text_7.png", "stickers/text/small/text_8.png",
                        "stickers/text/small/text_9.png", "stickers/text/small/text_10.png",
                        "stickers/text/small/text_11.png", "stickers/text/small/text_12.png",
                        "stickers/text/small/text_13.png", "stickers/text/small/text_14.png",
                        "stickers/text/small/text_15.png", "stickers/text/small/text_16.png",
                        "stickers/text/small/text_17.png", "stickers/text/small/text_18.png",
                        "stickers/text/small/text_19.png", "stickers/text/small/text_20.png",
                        "stickers/text/small/text_21.png", "stickers/text/small/text_22.png",
                        "stickers/text/small/text_23.png", "stickers/text/small/text_24.png"
                };

                stickersGridView.setAdapter(new GridResources(EditActivity.this, paths_S, path_N, 1));
            }
        });

        // Opens a dialog for typing new text. The add-text icon is turned on while the dialog is
        // open.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stickersDialogCount = 0;
                disableButtons();
                addText.setImageResource(R.drawable.ic_action_add_text_on);
                disableDialogs();
                disableAll();
                final Dialog addTextDialog = new Dialog(EditActivity.this);

                //Inflate a custom Alert Dialog Design
                addTextDialog.setContentView(R.layout.dialog_edit_text);

                // Not cancelable, so back and a tap outside do not close it; only the two buttons
                // do.
                addTextDialog.setCancelable(false);
                addTextDialog.show();

                final ImageView saveEdit = addTextDialog.findViewById(R.id.saveEdit);
                final ImageView cancelEdit = addTextDialog.findViewById(R.id.cancelEdit);
                final EditText editText = addTextDialog.findViewById(R.id.editText);
                TextView title = addTextDialog.findViewById(R.id.titleEdit);
                title.setText("Create Text");
                title.setTypeface(tf);


                cancelEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling closes the dialog, and disableButtons turns the add-text icon
                        // off again.
                        addTextDialog.cancel();
                        disableButtons();
                    }
                });
                saveEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leading and trailing spaces are trimmed, so input made only of spaces
                        // counts as empty.
                        String newText = editText.getText().toString().trim();

                        // Empty input keeps the dialog open and shows an error toast.
                        if (newText.length() == 0) {
                            Toasty.error(EditActivity.this, "New text can't be empty", Toast.LENGTH_SHORT, false).show();
                        } else {
                            // The text panel is shown, then createText adds and selects the new
                            // TextClipArt, and only then does the dialog close.
                            textDialog.setVisibility(View.VISIBLE);
                            createText(newText);
                            addTextDialog.cancel();
                        }

                    }
                });

            }
        });


        // The toolbar back arrow shows the same exit prompt that the back key shows when no panel
        // is open.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the capture the state goes to 0, every panel closes and each clip art's
                // disableAll runs; getBitmap calls disableAll once more.
                stickersDialogCount = 0;

                disableButtons();
                disableDialogs();
                disableAll();

                // The picture is written before SaveActivity starts, so the file is in place when
                // that screen opens. A failed write shows an error and SaveActivity does not open.
                Bitmap bitmap = getBitmap(outputLayout);
                if (!saveMyImage(bitmap))
                    return;

                startActivity(new Intent(EditActivity.this, SaveActivity.class));

                // The ad is requested after SaveActivity starts. When no AdMob ad is loaded,
                // StartApp shows one instead.
                displayInterstitialAd();

            }
        });

    }


    /**
     * The countdown is stopped while the screen is hidden; interstitialTimerMilliseconds keeps the
     * time that was left.
     */
    @Override
    public void onPause() {
        interstitialCountDownTimer.cancel();
        super.onPause();
    }

    /**
     * Restarts from the stored remainder: a pause with 1200 ms left resumes with a new 1200 ms
     * countdown. A countdown that already finished is not started again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (interstitialTimerIsInProgress) {
            resumeInterstitialAdTimer(interstitialTimerMilliseconds);
        }
    }

    /**
     * Only calls the superclass; the countdown was already cancelled in onPause, which runs before
     * onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests one AdMob interstitial. The result arrives later on the callbacks: onAdLoaded
     * stores the ad, and a load failure leaves the field null, which displayInterstitialAd treats
     * as the cue to use StartApp.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd _interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = _interstitialAd;
                        // An interstitial is shown once, so these callbacks drop the reference
                        // after it is dismissed or fails to show.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                // A dismissed ad is replaced by starting a new load.
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // After a failed show the field is cleared without a new load
                                // here, so the next display falls back to StartApp unless another
                                // load has completed.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad to show.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the AdMob ad if one is held, otherwise a StartApp ad.
     */
    public void displayInterstitialAd() {

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            StartAppAd.showAd(this);
        }

        // A new load starts after every display, whichever network showed the ad.
        loadInterstitialAd();
    }

    /**
     * Starts the interstitial ad timer.  When the timer finishes,
     * interstitialTimerIsInProgress will be false.
     */
    private void startInterstitialAdTimer() {
        // A load starts only when no ad is held; the countdown then runs for the full
        // INTERSTITIAL_LENGTH_MILLISECONDS.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
        resumeInterstitialAdTimer(INTERSTITIAL_LENGTH_MILLISECONDS);
    }

    /**
     * Any existing countdown is cancelled before it is replaced, so two never run at once.
     */
    private void createInterstitialAdTimer(long milliseconds) {
        if (interstitialCountDownTimer != null) {
            interstitialCountDownTimer.cancel();
        }

        // Ticks every 50 ms, each tick storing the time left; the finish only clears the
        // in-progress flag.
        interstitialCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                interstitialTimerMilliseconds = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                interstitialTimerIsInProgress = false;
            }
        };
    }

    private void resumeInterstitialAdTimer(long milliseconds) {
        // The flag and the stored remainder are set before the new countdown is built and started.
        interstitialTimerIsInProgress = true;
        interstitialTimerMilliseconds = milliseconds;
        createInterstitialAdTimer(interstitialTimerMilliseconds);
        interstitialCountDownTimer.start();
    }

    /**
     * Only ClipArt children, TextClipArt included, are told to disable. Panels and other views on
     * root are skipped.
     */
    public void disableAll() {

        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) root.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Hides all five bottom panels. The text sub-panels keep their own visibility;
     * disableTextDialogs handles those.
     */
    public void disableDialogs() {
        shapesDialog.setVisibility(View.GONE);
        textDialog.setVisibility(View.GONE);
        stickersDialog.setVisibility(View.GONE);
        stickersColorsDialog.setVisibility(View.GONE);
        stickersRotationDialog.setVisibility(View.GONE);
    }

    /**
     * Turns off the icons of the three toggle tools: texture, stickers and add text.
     */
    public void disableButtons() {
        bgTexture.setImageResource(R.drawable.ic_action_texture_off);
        stickers.setImageResource(R.drawable.ic_action_stickers_off);
        addText.setImageResource(R.drawable.ic_action_add_text_off);
    }

    /**
     * Resets all thirteen category icons to _off; callers then turn the chosen one on.
     */
    public void disableStickerButtons() {
        animals.setImageResource(R.drawable.ic_action_animals_off);
        but.setImageResource(R.drawable.ic_action_but_off);
        car.setImageResource(R.drawable.ic_action_car_off);
        cir.setImageResource(R.drawable.ic_action_cir_off);
        d.setImageResource(R.drawable.ic_action_d_off);
        fes.setImageResource(R.drawable.ic_action_fes_off);
        flow.setImageResource(R.drawable.ic_action_flow_off);
        hall.setImageResource(R.drawable.ic_action_hall_off);
        hol.setImageResource(R.drawable.ic_action_hol_off);
        mus.setImageResource(R.drawable.ic_action_mus_off);
        sport.setImageResource(R.drawable.ic_action_sport_off);
        star.setImageResource(R.drawable.ic_action_star_off);
        text.setImageResource(R.drawable.ic_action_text_off);
    }

    /**
     * Hides all seven text sub-panels so a caller can show exactly one.
     */
    public void disableTextDialogs() {
        textTypeDialog.setVisibility(View.GONE);
        textSizeDialog.setVisibility(View.GONE);
        textAlignDialog.setVisibility(View.GONE);
        textBoldItalicDialog.setVisibility(View.GONE);
        textShadowDialog.setVisibility(View.GONE);
        textBgDialog.setVisibility(View.GONE);
        textRotationDialog.setVisibility(View.GONE);
    }

    /**
     * Handles two flows: picker results start a crop, and the crop's own result is passed to
     * handleCropResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A crop that is cancelled or fails returns a code other than OK and is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        }

        // GALLERY_CODE is cropped to the poster ratio as target 0 and IMAGE_CODE freely as target
        // 1. A cancelled pick or a null intent does nothing.
        if (requestCode == GALLERY_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    startCrop(data.getData(), 0);
                }
            }
        } else if (requestCode == IMAGE_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    startCrop(data.getData(), 1);
                }
            }
        }
    }

    /**
     * target 0 crops a background to the poster ratio. target 1 crops a clip-art photo freely.
     */
    private void startCrop(Uri uri, int target) {
        UCrop.Options options = new UCrop.Options();

        // bgOrImage is set before the crop starts; handleCropResult reads it later to decide where
        // the output goes.
        if (target == 0) {
            bgOrImage = 0;
            // The ratios reuse the size codes: from 1114 gives 11:14, so the cropped photo has the
            // same shape as the chosen size.
            if (from == 11)
                options.withAspectRatio(1, 1);
            else if (from == 810)
                options.withAspectRatio(8, 10);
            else if (from == 1114)
                options.withAspectRatio(11, 14);
            else if (from == 1620)
                options.withAspectRatio(16, 20);
            else if (from == 2024)
                options.withAspectRatio(20, 24);
            else if (from == 2436)
                options.withAspectRatio(24, 36);
            else if (from == 3040)
                options.withAspectRatio(30, 40);

        } else {
            bgOrImage = 1;
            options.setFreeStyleCropEnabled(true);
        }

        // Colours and title for the uCrop screen, taken from the app's resources.
        options.setToolbarColor(getResources().getColor(R.color.colorWhite));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        options.setActiveWidgetColor(getResources().getColor(R.color.colorAccent));
        options.setToolbarTitle(getResources().getString(R.string.cropTitle));

        // The output is always cacheDir/croppedImage.png, so each crop overwrites the previous
        // one. Starting it with this activity sends the result back to onActivityResult under
        // UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "croppedImage.png")))
                .withOptions(options)
                .start(EditActivity.this);
    }

    /**
     * Required by UCropFragmentCallback; no loader is shown.
     */
    @Override
    public void loadingProgress(boolean showLoader) {

    }

    /**
     * Crops hosted in a uCrop fragment report here instead of through onActivityResult; only OK
     * results are handled.
     */
    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        if (result.mResultCode == Activity.RESULT_OK) {
            handleCropResult(result.mResultData);
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        // UCrop.getOutput reads the output URI from the result intent; when it is null an error
        // toast is shown and nothing changes.
        resultUri = UCrop.getOutput(result);
        if (resultUri != null) {


            // Routing by bgOrImage: 0 replaces the background and any other value adds the photo
            // as a clip art.
            if (bgOrImage == 0) {
                setBackgroundImage(resultUri);
            } else {
                // Built from the URI with no bitmap and the value 2, unlike stickers and drawings.
                // It is selected at once with the rotation-only panel.
                final ClipArt ca = new ClipArt(EditActivity.this, null, resultUri, 2);
                root.addView(ca);
                ca.setId(count++);

                ca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        disableAll();
                        disableDialogs();
                        disableButtons();
                        stickersDialogCount = 0;
                        loadRotationData(ca);
                    }
                });

                disableDialogs();
                disableButtons();
                stickersDialogCount = 0;
                loadRotationData(ca);
            }

            // Cleared after use so no old URI stays in the field between crops.
            resultUri = null;
        } else {
            Toasty.error(getBaseContext(), "Cannot retrieve cropped image", Toast.LENGTH_SHORT, false).show();
        }
    }

    private void setBackgroundImage(Uri uri) {
        try {
            // Decodes the cropped image at full size through the content resolver. An IOException
            // is only logged, and the background stays as it was.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

            // Removes the bgColor tint, which with SRC_ATOP would otherwise cover every opaque
            // pixel of the photo.
            image_background.setColorFilter(null);
            image_background.setImageBitmap(bitmap);
            // Each successful background photo also triggers an ad.
            displayInterstitialAd();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the size drawable to the canvas: the side that reaches the canvas edge first matches
     * the parent and the other side wraps its content, centred either way.
     */
    public void setWidthHeight(int frame) {

        image_size.setImageResource(frame);

        if (checkDim(frame) == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            image_size.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            image_size.setLayoutParams(params);
        }
    }

    public int checkDim(int frame) {
        // The drawable is decoded only to read its width and height.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), frame);

        // Compares how much of the canvas each side would fill. A 800 by 1000 drawable on a 1080
        // by 1600 canvas gives 0.74 against 0.625, so 0, width-limited; 600 by 900 on 1080 by 1200
        // gives 0.56 against 0.75, so 1. Equal ratios also give 1.
        if ((bitmap.getWidth() / bodyW) > (bitmap.getHeight() / bodyH))
            return 0;
        else
            return 1;

    }

    /**
     * Back closes any open toggle panel first; only with none open does it ask whether to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (stickersDialogCount == 0) {
                closeWindow();

            } else {
                stickersDialogCount = 0;
                disableButtons();
                disableDialogs();
                disableAll();
            }
        } else {
            // Other keys return false without calling the superclass, so this method reports them
            // as not handled.
            return false;
        }
        return true;
    }

    /**
     * Yes finishes the activity; No only closes the prompt and leaves the poster as it was.
     */
    private void closeWindow() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditActivity.this);
        alertDialogBuilder
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Renders a layout into a bitmap through its drawing cache.
     */
    public Bitmap getBitmap(RelativeLayout v) {
        // Each clip art on root gets disableAll before the capture, so the bitmap shows them in
        // that state.
        disableAll();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The bitmap is made from the cache before drawing cache is switched off again.
        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * Writes the bitmap as PNG to a fixed path under the app's folder on external storage. A
     * failed write shows an error and returns false.
     */
    public boolean saveMyImage(Bitmap bitmap) {

        // The folder is Android/data/ plus the package name under external storage. mkdirs returns
        // false when the folder already exists, and that result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/");
        folder.mkdirs();

        // The file name never changes, so each save overwrites the previous picture.
        File file = new File(folder, "image.png");


        try {
            OutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // Flush and close are inside the try, so an IOException from either also ends in the
            // error toast and false.
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Toasty.error(EditActivity.this, "Cannot save image", Toast.LENGTH_SHORT, false).show();
            return false;
        }
    }

    /**************************************************
     *Text Functions********************************
     ***********************************************
     */

    public void createText(String newText) {
        // TextClipArt gets the activity twice, the text panel and the add-text icon. It is added
        // on top of root's children and takes the next id from count.
        final TextClipArt tca = new TextClipArt(EditActivity.this, EditActivity.this, newText, textDialog, addText);
        root.addView(tca);
        tca.setId(count++);

        // A later tap selects this text again: other clip arts are reset, the text panel opens on
        // the font tab and every text control is bound to this view.
        tca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickersDialogCount = 0;
                disableAll();
                disableButtons();
                addText.setImageResource(R.drawable.ic_action_add_text_on);
                disableDialogs();
                textDialog.setVisibility(View.VISIBLE);
                disableTextDialogs();
                textTypeDialog.setVisibility(View.VISIBLE);
                loadTextData(tca);
                // A new adapter per selection binds the font list to this TextClipArt.
                mAdapter = new RecyclerViewAdapter(EditActivity.this, alFont, tca);
                fontsRecyclerView.setAdapter(mAdapter);
            }
        });

        // The same binding is done right after creation, so the new text is selected at once.
        mAdapter = new RecyclerViewAdapter(EditActivity.this, alFont, tca);
        fontsRecyclerView.setAdapter(mAdapter);

        disableDialogs();
        textDialog.setVisibility(View.VISIBLE);
        disableTextDialogs();
        textTypeDialog.setVisibility(View.VISIBLE);
        loadTextData(tca);
    }

    /**
     * Binds every text control to tca. The alignment icons are set from its current gravity, and
     * each listener is replaced, so controls no longer act on texts selected earlier.
     */
    private void loadTextData(final TextClipArt tca) {

        final ImageView align_tl, align_tc, align_tr, align_cl, align_center,
                align_cr, align_bl, align_bc, align_br;
        final SeekBar sizeSeekBar, shadowSeekBar;
        final SeekBar rotateXSeekBar, rotateYSeekBar;
        final ImageView capitalSmall, underline, bold, italic, setShadowColor;

        // The views are looked up on every call; they are the same views each time, only their
        // listeners change.
        align_tl = findViewById(R.id.align_tl);
        align_tc = findViewById(R.id.align_tc);
        align_tr = findViewById(R.id.align_tr);
        align_cl = findViewById(R.id.align_cl);
        align_center = findViewById(R.id.align_center);
        align_cr = findViewById(R.id.align_cr);
        align_bl = findViewById(R.id.align_bl);
        align_bc = findViewById(R.id.align_bc);
        align_br = findViewById(R.id.align_br);
        capitalSmall = findViewById(R.id.capitalSmall);
        underline = findViewById(R.id.underline);
        bold = findViewById(R.id.bold);
        italic = findViewById(R.id.italic);
        sizeSeekBar = findViewById(R.id.textSizeSeekBar);
        shadowSeekBar = findViewById(R.id.shadowSizeSeekBar);
        rotateXSeekBar = findViewById(R.id.textRotateX);
        rotateYSeekBar = findViewById(R.id.textRotateY);
        setShadowColor = findViewById(R.id.setShadowColor);


        // Only the icon matching the current gravity turns on. A gravity matching none of the nine
        // leaves the icons as they were.
        if (tca.text.getGravity() == (Gravity.TOP | Gravity.LEFT)) {
            align_tl.setImageResource(R.drawable.ic_align_tl_on);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        // Gravity.CENTER holds both centre bits, 0x11; OR'ed with TOP, 0x30, it gives 0x31,
        // centred at the top, the same value the top-centre button sets.
        if (tca.text.getGravity() == (Gravity.CENTER | Gravity.TOP)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc_on);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        if (tca.text.getGravity() == (Gravity.RIGHT | Gravity.TOP)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr_on);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        if (tca.text.getGravity() == (Gravity.LEFT | Gravity.CENTER_VERTICAL)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl_on);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        // CENTER OR'ed with CENTER_VERTICAL is still CENTER, the value align_center sets.
        if (tca.text.getGravity() == (Gravity.CENTER | Gravity.CENTER_VERTICAL)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center_on);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        if (tca.text.getGravity() == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr_on);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        if (tca.text.getGravity() == (Gravity.LEFT | Gravity.BOTTOM)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl_on);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        // CENTER with BOTTOM, 0x50, gives 0x51, centred at the bottom.
        if (tca.text.getGravity() == (Gravity.CENTER | Gravity.BOTTOM)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc_on);
            align_br.setImageResource(R.drawable.ic_align_br);
        }
        if (tca.text.getGravity() == (Gravity.RIGHT | Gravity.BOTTOM)) {
            align_tl.setImageResource(R.drawable.ic_align_tl);
            align_tc.setImageResource(R.drawable.ic_align_tc);
            align_tr.setImageResource(R.drawable.ic_align_tr);
            align_cl.setImageResource(R.drawable.ic_align_cl);
            align_center.setImageResource(R.drawable.ic_align_center);
            align_cr.setImageResource(R.drawable.ic_align_cr);
            align_bl.setImageResource(R.drawable.ic_align_bl);
            align_bc.setImageResource(R.drawable.ic_align_bc);
            align_br.setImageResource(R.drawable.ic_align_br_on);
        }


        // For example 48 px at density 3 gives progress 32, and the listener's 32 / 2 sets 16 dip,
        // which is 48 px again.
        textSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                textSizeDialog.setVisibility(View.VISIBLE);
                // getTextSize returns pixels, so the preset progress is that size in dip, doubled,
                // which the listener below maps back to the same size.
                sizeSeekBar.setProgress(Math.round(tca.text.getTextSize() * 2 / getResources().getDisplayMetrics().density));
            }
        });


        textAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                textAlignDialog.setVisibility(View.VISIBLE);
            }
        });

        textBoldItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                textBoldItalicDialog.setVisibility(View.VISIBLE);
            }
        });
        textShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                textShadowDialog.setVisibility(View.VISIBLE);
                // The bar shows the radius stored on tca, cut to an int. A change of progress here
                // also runs the shadow listener below.
                shadowSeekBar.setProgress((int) tca.shadowRadius);
            }
        });
        textRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                // Both rotation bars start at the view's current angles, cut to ints, before the
                // panel is shown.
                rotateXSeekBar.setProgress((int) tca.text.getRotationX());
                rotateYSeekBar.setProgress((int) tca.text.getRotationY());
                textRotationDialog.setVisibility(View.VISIBLE);
            }
        });
        textBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTextDialogs();
                textBgDialog.setVisibility(View.VISIBLE);

                // Entries 0 and 1 are only icons for the two actions in MyRecyclerAdapter, no
                // background and pick a colour; from index 2 each image is tiled behind the text.
                String[] bgImages = {
                        "background/btxt000.png", "background/btxt00.png",
                        "background/btxt0.png", "background/btxt1.png",
                        "background/btxt2.png", "background/btxt3.png",
                        "background/btxt4.png", "background/btxt5.png",
                        "background/btxt6.png", "background/btxt7.png",
                        "background/btxt8.png", "background/btxt9.png",
                        "background/btxt10.png", "background/btxt11.png",
                        "background/btxt12.png", "background/btxt13.png",
                        "background/btxt14.png", "background/btxt15.png",
                        "background/btxt16.png", "background/btxt17.png",
                };

                // The adapter is built for this tca on each open, so a tap styles the text
                // selected now.
                MyRecyclerAdapter adapter = new MyRecyclerAdapter(bgImages, tca);
                // A single row scrolling sideways; the layout manager is replaced each time the
                // panel opens.
                bgRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
                bgRecyclerView.setAdapter(adapter);
            }
        });

        textColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts at the text's current colour, unlike the other pickers, which
                // start at a fixed resource colour.
                int defaultColor = tca.text.getCurrentTextColor();
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, defaultColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int newColor) {
                        tca.text.setTextColor(newColor);
                    }
                });
                dialog.show();

            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The size is progress halved with integer division, so progress 32 and 33 both
                // give 16 dip.
                tca.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // The new radius is stored on tca first, so the shadow colour button below
                    // reuses it.
                    tca.shadowRadius = progress;
                // A shadow colour of 0 is taken as no colour chosen yet, so colorAccent is used;
                // otherwise the current shadow colour is kept while only the radius changes.
                // Offsets come from tca.
                if(tca.text.getShadowColor() == 0)
                {
                    int defaultColor = ContextCompat.getColor(EditActivity.this, R.color.colorAccent);
                    tca.text.setShadowLayer(tca.shadowRadius, tca.shadowX, tca.shadowY, defaultColor);
                }else
                    tca.text.setShadowLayer(tca.shadowRadius, tca.shadowX, tca.shadowY, tca.text.getShadowColor());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setShadowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int defaultColor;
                // Same rule as the seek bar: 0 means no colour yet, so the picker opens at
                // colorAccent.
                if(tca.text.getShadowColor() == 0)
                defaultColor = ContextCompat.getColor(EditActivity.this, R.color.colorAccent);
                else
                    defaultColor = tca.text.getShadowColor();

                AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, defaultColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int newColor) {
                        // Only the colour changes; radius and offsets are taken from tca.
                        tca.text.setShadowLayer(tca.shadowRadius, tca.shadowX, tca.shadowY, newColor);
                    }
                });
                dialog.show();
            }
        });

        // Each alignment button sets one gravity and lights only its own icon, using the same
        // values the checks at the top of this method compare against.
        align_tl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.TOP | Gravity.LEFT);
                align_tl.setImageResource(R.drawable.ic_align_tl_on);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.CENTER | Gravity.TOP);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc_on);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.RIGHT | Gravity.TOP);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr_on);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl_on);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets plain CENTER, the value the centre check compares against.
                tca.text.setGravity(Gravity.CENTER);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center_on);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr_on);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl_on);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc_on);
                align_br.setImageResource(R.drawable.ic_align_br);
            }
        });
        align_br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tca.text.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                align_tl.setImageResource(R.drawable.ic_align_tl);
                align_tc.setImageResource(R.drawable.ic_align_tc);
                align_tr.setImageResource(R.drawable.ic_align_tr);
                align_cl.setImageResource(R.drawable.ic_align_cl);
                align_center.setImageResource(R.drawable.ic_align_center);
                align_cr.setImageResource(R.drawable.ic_align_cr);
                align_bl.setImageResource(R.drawable.ic_align_bl);
                align_bc.setImageResource(R.drawable.ic_align_bc);
                align_br.setImageResource(R.drawable.ic_align_br_on);
            }
        });

        capitalSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles all-caps display; the stored text itself is not changed.
                if (tca.text.isAllCaps()) {
                    tca.text.setAllCaps(false);
                } else {
                    tca.text.setAllCaps(true);
                }
            }
        });
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The underline bit is cleared or set while all other paint flags are kept.
                if ((tca.text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0) {
                    //underline is enabled
                    tca.text.setPaintFlags(tca.text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    //underline is disabled
                    tca.text.setPaintFlags(tca.text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles only the bold part: NORMAL to BOLD, BOLD_ITALIC to ITALIC, ITALIC to
                // BOLD_ITALIC, and BOLD, the remaining case, back to NORMAL. The new style is
                // derived from the current typeface so the chosen font family stays.
                if (tca.text.getTypeface().getStyle() == Typeface.NORMAL) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD));
                } else if (tca.text.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.ITALIC));
                } else if (tca.text.getTypeface().getStyle() == Typeface.ITALIC) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD_ITALIC));
                } else {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.NORMAL));
                }

            }
        });
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same toggle for the italic part: NORMAL to ITALIC, BOLD_ITALIC to BOLD, BOLD
                // to BOLD_ITALIC, and ITALIC back to NORMAL.
                if (tca.text.getTypeface().getStyle() == Typeface.NORMAL) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.ITALIC));
                } else if (tca.text.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD));
                } else if (tca.text.getTypeface().getStyle() == Typeface.BOLD) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD_ITALIC));
                } else {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.NORMAL));
                }
            }
        });
        // Progress is used directly as degrees of rotation, so the bar's own maximum bounds the
        // tilt.
        rotateXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tca.text.setRotationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rotateYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tca.text.setRotationY(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Grid of asset thumbnails, each paired with its full-size path. Mode 0 makes a tap apply a
     * tiled background texture; any other mode adds a sticker clip art.
     */
    class GridResources extends BaseAdapter {

        Context context;
        ArrayList<StickerItem> mydata;
        int mode;


        GridResources(Context c, String[] paths_S, String[] path_N, int mode) {
            this.context = c;
            this.mode = mode;
            mydata = new ArrayList<>();

            // The loop runs over paths_S, so path_N must be at least as long. Textures pass the
            // same array for both.
            for (int i = 0; i < paths_S.length; i++) {
                mydata.add(new StickerItem(paths_S[i], path_N[i]));
            }
        }

        @Override
        public int getCount() {
            return mydata.size();
        }

        @Override
        public Object getItem(int position) {
            return mydata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new cell and decodes its thumbnail from assets.
            View v = getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
            final RelativeLayout iconLayout = v.findViewById(R.id.iconLayout);
            ImageView icon = v.findViewById(R.id.iconImage);

            final StickerItem temp = mydata.get(position);

            icon.setImageBitmap(getBitmapFromAssets(temp.smallPath));

            iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mode == 0) {
                        // Texture path: the tint is cleared, the image is set to R.drawable.img
                        // and the tiled texture becomes the view's background behind that image.
                        image_background.setColorFilter(null);
                        image_background.setImageResource(R.drawable.img);
                        BitmapDrawable d = new BitmapDrawable(getBitmapFromAssets(temp.normalPath));
                        // REPEAT on both axes tiles the texture over the whole view instead of
                        // stretching a single copy.
                        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        image_background.setBackgroundDrawable(d);
                        disableDialogs();
                        disableButtons();
                        // The panel closes after a texture is chosen and the state returns to 0.
                        stickersDialogCount = 0;
                    } else {
                        // Sticker path: the full-size asset becomes a clip art with no URI and the
                        // value 1, added to root with the next id.
                        final ClipArt ca = new ClipArt(EditActivity.this, getBitmapFromAssets(temp.normalPath), null, 1);
                        root.addView(ca);
                        ca.setId(count++);

                        ca.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                disableAll();
                                disableDialogs();
                                disableButtons();
                                stickersDialogCount = 0;
                                // Stickers get the colour panel, which also holds its own rotation
                                // bars, unlike drawings and photos.
                                loadColorData(ca);
                            }
                        });

                        disableDialogs();
                        disableButtons();
                        stickersDialogCount = 0;
                        // The new sticker is selected straight away, as a tap on it would do.
                        loadColorData(ca);
                    }
                }
            });
            return v;
        }
    }


    /**
     * Font list bound to one TextClipArt. createText makes a new adapter each time a text is
     * created or tapped, so a font tap styles that text.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private String[] alFont;
        private Context mContext;
        private TextClipArt tca;

        public RecyclerViewAdapter(Context context, String[] fonts, TextClipArt _tca) {

            alFont = fonts;
            tca = _tca;
            mContext = context;
        }

        // create new views (invoked by the layout manager)
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
            return new ViewHolder(v);
        }

        // replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Each bind loads the font from assets again, and the same Typeface object is used by
            // that row's tap listener.
            final Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + alFont[position]);
            holder.textFont.setTypeface(font);
            holder.textFont.setTag(position);

            holder.fontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Replaces the whole typeface, so bold or italic set earlier is dropped unless
                    // the font file itself carries that style.
                    tca.text.setTypeface(font);
                }
            });
        }

        // return the number of the items in the list
        @Override
        public int getItemCount() {
            return alFont.length;
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout fontLayout;
            public TextView textFont;

            public ViewHolder(View v) {
                super(v);
                fontLayout = v.findViewById(R.id.fontLayout);
                textFont = v.findViewById(R.id.textFont);
            }
        }
    }

    /**
     * Text background choices bound to one TextClipArt: positions 0 and 1 are actions, the rest
     * are tiled images.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<GridHolder> {

        TextClipArt tca;
        String[] alImages;


        public MyRecyclerAdapter(String[] images, TextClipArt _tca) {
            alImages = images;
            tca = _tca;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(EditActivity.this).inflate(R.layout.item_text_bg, parent, false);
            return new GridHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(GridHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.iconImage.setImageBitmap(getBitmapFromAssets(alImages[position]));

            holder.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position 0 removes any background, whether a colour or an image.
                    if (position == 0) {
                        tca.text.setBackground(null);
                    } else if (position == 1) {
                        // Position 1 opens a colour picker at colorText; OK sets a flat background
                        // colour on the text.
                        int defaultColor = ContextCompat.getColor(EditActivity.this, R.color.colorText);
                        AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, defaultColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }

                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                                tca.text.setBackgroundColor(newColor);
                            }
                        });

                        dialog.show();
                    } else {
                        // Positions 2 and above tile the same asset that is shown as the
                        // thumbnail.
                        BitmapDrawable d = new BitmapDrawable(getBitmapFromAssets(alImages[position]));
                        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        tca.text.setBackgroundDrawable(d);
                    }
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return alImages.length;
        }
    }


    // Provide a reference to the views for each data item
    private class GridHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one background choice, filled in MyRecyclerAdapter's onBindViewHolder.
         */
        public RelativeLayout iconLayout;
        public ImageView iconImage;

        public GridHolder(View v) {
            super(v);
            iconLayout = v.findViewById(R.id.iconLayout);
            iconImage = v.findViewById(R.id.iconImage);
        }
    }

    /**
     * Shows the sticker panel and binds its colour slider, colour button and both rotation bars to
     * ca, replacing the listeners left by the previous sticker.
     */
    private void loadColorData(final ClipArt ca) {

        stickersColorsDialog.setVisibility(View.VISIBLE);
        SeekBar rotateXSeekBar, rotateYSeekBar;

        rotateXSeekBar = findViewById(R.id.rotateX);
        rotateYSeekBar = findViewById(R.id.rotateY);
        final ImageView setStickerColor = findViewById(R.id.setStickerColor);

        ColorSlider slider = findViewById(R.id.stickersColorSlider);
        slider.setListener(new ColorSlider.OnColorSelectedListener() {
            @Override
            public void onColorChanged(int progress, int color) {

                // The slider colour tints the sticker image through its colour filter; the picker
                // button below sets the same filter, so the latest choice wins.
                ca.image.setColorFilter(color);
            }
        });

        setStickerColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at colorText, not at the current tint.
                int defaultColor = ContextCompat.getColor(EditActivity.this, R.color.colorText);
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, defaultColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int newColor) {
                        ca.image.setColorFilter(newColor);
                    }
                });

                dialog.show();
            }
        });

        rotateXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rotates the image held in the clip art about its X axis by progress degrees, not
                // the clip art itself.
                ca.image.setRotationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rotateYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ca.image.setRotationY(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Rotation-only panel for drawings and cropped photos. Its listeners are replaced on each
     * call, so the bars drive the clip art selected most recently.
     */
    private void loadRotationData(final ClipArt ca) {

        stickersRotationDialog.setVisibility(View.VISIBLE);
        SeekBar rotateXSeekBar, rotateYSeekBar;

        // These are rotateXx and rotateYy, separate from the sticker panel's rotateX and rotateY,
        // so the two panels keep their own bar positions.
        rotateXSeekBar = findViewById(R.id.rotateXx);
        rotateYSeekBar = findViewById(R.id.rotateYy);

        rotateXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ca.image.setRotationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rotateYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ca.image.setRotationY(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Methods used for reading in Assets.
     */
    public Bitmap getBitmapFromAssets(String strName) {
        // Reads a bitmap from a path relative to the assets folder.
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            // An open failure is only logged; istr stays null and that null is passed on to
            // decodeStream.
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes the whole asset at full size, with no sampling.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The stream is closed before returning, so the caller gets only the decoded bitmap.
        return bitmap;
    }

}
