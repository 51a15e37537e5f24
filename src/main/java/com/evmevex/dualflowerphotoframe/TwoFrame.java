/*
 * Builds an editable square collage and saves it as a JPEG. The collage stacks four layers in
 * layoutView: an inflated frame layout holding two ViewCustom photo slots under a bundled frame
 * image, a sticker layer, a text layer and a text overlay. onCreate wires a scrollable bottom
 * toolbar whose buttons toggle panels so that opening one hides the others: frame list, sticker
 * list, rotate/move arrows and text panel. Photos come back through onActivityResult; gallery and
 * camera results fill the slot at selectedIndex, and a picked photo can instead become a sticker.
 * Saving captures layoutView on the UI thread and hands the bitmap to SaveTask. Its dialog then
 * leads, through an interstitial ad when one is loaded, to Share_Activity, whose result codes may
 * finish this activity.
 */
package com.evmevex.dualflowerphotoframe;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import sticker.StickerView;
import colorpicker.ColorChangeListener;
import colorpicker.ColorPickerOptions;
import colordialog.ColorPickerBuilder;
import colordialog.ColorSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TwoFrame extends Activity {
    /**
     * Read from the default display in onCreate; almost every size and position here derives from
     * them, and the canvas is a screenWidth by screenWidth square.
     */
    static int screenWidth, screenHeight;
    private String picturePath;
    ImageView frameImage;
    private BaseAdapter frameAdapter;
    private BaseAdapter stickerAdapter;
    HorizontalListView frameList;
    HorizontalListView stickerList;
    private Button stickerButton;
    private LinearLayout bottomPanel;
    private LinearLayout backgroundLayout;
    private FrameLayout layoutView;
    ImageView saveFrameImage;
    /**
     * The one sticker currently in edit mode, or null before any is added; static, so it outlives
     * this activity instance and is visible to other classes.
     */
    public static StickerView selectedSticker;
    /**
     * Index into frameViews of the slot that the arrow buttons and gallery or camera results act
     * on; 0 is bk1 and 1 is bk2. It is public static and never written in this class.
     */
    public static int selectedIndex = 0;
    /**
     * Mirrors the StickerViews held by stickerLayer: addSticker appends to both and a sticker's
     * delete callback removes it from both.
     */
    private ArrayList<View> stickers;
    private RelativeLayout rootLayout;
    private FrameLayout stickerLayer;
    private FrameLayout textLayer;
    private TextOverlayView textOverlay;
    private Button cameraButton;
    private Button frameButton;
    private Button editButton;
    private Button galleryButton;
    private Button saveImageButton;
    private Button moveLeftButton;
    private Button moveRightButton;
    private Button rotateLeftButton;
    private Button rotateRightButton;
    LinearLayout textPanel;
    HorizontalListView fontListView;
    /**
     * Filled by initFontList; a click position in fontListView is used directly as an index into
     * this list.
     */
    ArrayList<Typeface> fonts;
    FontListAdapter fontAdapter;
    EditText textInput;
    ImageView textOkImage;
    String text;
    Typeface typeface;
    /**
     * Colour given to new text by the OK handler; the colour dialog's positive button updates it,
     * and it starts as white.
     */
    int textColor = Color.WHITE;
    ImageView colorButtonImage;
    Animation slideInAnimation, slideOutAnimation;
    private Button textButton;
    HorizontalScrollView stickerScroll;
    /**
     * Holds the two photo slots in the order they are added, bk1 then bk2, so a list position
     * equals the index passed to each slot's init and compared with selectedIndex.
     */
    private ArrayList<ViewCustom> frameViews=new ArrayList<ViewCustom>();
    private Button photoButton;
    private InterstitialAd interstitialAd;
    /**
     * Returns null rather than throwing when the asset can't be opened (the IOException is
     * swallowed) or can't be decoded. Callers pass the result straight to setImageBitmap or
     * addSticker. Paths are built by concatenation, for example "Frame/flowerfrm" + 3 + ".png"
     * gives "Frame/flowerfrm3.png".
     */
    public static Bitmap loadAsset(Context context, String filename) {
        Bitmap bitmap = null;
        try {
            InputStream is = context.getAssets().open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
    /**
     * Renders the view at its current laid-out size, so it must be called after layout. A view
     * with zero width or height makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable =view.getBackground();
        // Filling white where there is no background keeps transparent areas from turning black
        // once the bitmap is written as JPEG, which has no alpha.
        if (bgDrawable!=null) bgDrawable.draw(canvas);
        else  canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Keeps at most one sticker in edit mode by turning off the old one before turning on the new
     * one; the argument must not be null.
     */
    private void setSelectedSticker(StickerView stickerView){
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        selectedSticker  = stickerView;
        selectedSticker.setInEdit(true);
    }
    /**
     * Wires the text panel. It needs the content view already set, because it looks up views by
     * id, and it builds the font list first because the adapter is created from it.
     */
    private void initViews()
    {
        initFontList();
        typeface=Typeface.DEFAULT;
        textPanel = findViewById(R.id.linText);
        textInput=findViewById(R.id.t_edtText);
        colorButtonImage=findViewById(R.id.t_color);
        textOkImage=findViewById(R.id.t_ok);
        fontListView=findViewById(R.id.t_font);
        fontAdapter=new FontListAdapter(this,fonts,"AABBCC");
        fontListView.setAdapter(fontAdapter);
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is both previewed on the input field and stored for the OK handler,
                // which passes it to the overlay.
                typeface=fonts.get(position);
                textInput.setTypeface(fonts.get(position));
            }
        });
        textOkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input adds nothing, but every panel is still hidden, so OK doubles as a
                // way to close the text panel.
                text=textInput.getText().toString();
                if (!TextUtils.isEmpty(text))
                {
                    textOverlay.addText(text,typeface,textColor);
                }
                hideEditPanels();
            }
        });
        colorButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerBuilder colorPickerBuilder=ColorPickerBuilder.create(TwoFrame.this);
                colorPickerBuilder.setTitle("Choose color");
                // The dialog opens on pickerColor; the chosen value is stored in textColor and
                // previewed on the input field.
                colorPickerBuilder.setInitialColor(pickerColor);
                colorPickerBuilder.setPaletteStyle(ColorPickerOptions.PaletteStyle.FLOWER);
                colorPickerBuilder.setDensity(12);
                // Live changes are ignored; only the positive button below commits a colour.
                colorPickerBuilder.setColorChangeListener(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int i) {

                    }
                });
                colorPickerBuilder.setPositiveButton("ok", new ColorSelectListener() {
                    @Override
                    public void onColorSelected(DialogInterface dialogInterface, int i, Integer[] integers) {
                        textColor=i;
                        textInput.setTextColor(i);
                    }
                });
                // Cancel leaves textColor and the input preview as they were.
                colorPickerBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                colorPickerBuilder.build().show();
            }
        });
    }
    int pickerColor = Color.WHITE;
    /**
     * Wraps the bitmap in a full-size StickerView on stickerLayer and makes it the selected
     * sticker. Because the bitmap is captured by the listener, duplicating a sticker creates a
     * fresh sticker from the same bitmap instead of copying its position or transform.
     */
    private void addSticker(final Bitmap bitmap){
        final StickerView stickerView=new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onDelete() {
                // Removing the sticker from both the list and the layer keeps the two in step;
                // selectedSticker may still point at the removed view afterwards.
                stickers.remove(stickerView);
                stickerLayer.removeView(stickerView);
            }

            @Override
            public void onSelect(StickerView view) {
                // Same swap as setSelectedSticker, done inline.
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onDuplicate(StickerView view) {
                // The duplicate goes through addSticker, so it becomes the new selection and gets
                // its own listener.
                addSticker(bitmap);
            }
        });
        stickerLayer.addView(stickerView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        stickers.add(stickerView);
        // Selecting last means the newest sticker is always the one in edit mode.
        setSelectedSticker(stickerView);
    }
    /**
     * Hides every pop-up panel and the four arrow buttons; the bottom toolbar stays visible.
     */
    private void hideEditPanels()
    {
        frameList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        rotateLeftButton.setVisibility(View.GONE);
        moveLeftButton.setVisibility(View.GONE);
        moveRightButton.setVisibility(View.GONE);
        rotateRightButton.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
    }
    /**
     * Loads the 23 fonts in a fixed order, so list position 0 is font1 and position 22 is font23.
     */
    private void initFontList()
    {
        fonts=new ArrayList<Typeface>();
        fonts.add(FontProvider.font1(getApplicationContext()));
        fonts.add(FontProvider.font2(getApplicationContext()));
        fonts.add(FontProvider.font3(getApplicationContext()));
        fonts.add(FontProvider.font4(getApplicationContext()));
        fonts.add(FontProvider.font5(getApplicationContext()));
        fonts.add(FontProvider.font6(getApplicationContext()));
        fonts.add(FontProvider.font7(getApplicationContext()));
        fonts.add(FontProvider.font8(getApplicationContext()));
        fonts.add(FontProvider.font9(getApplicationContext()));
        fonts.add(FontProvider.font10(getApplicationContext()));
        fonts.add(FontProvider.font11(getApplicationContext()));
        fonts.add(FontProvider.font12(getApplicationContext()));
        fonts.add(FontProvider.font13(getApplicationContext()));
        fonts.add(FontProvider.font14(getApplicationContext()));
        fonts.add(FontProvider.font15(getApplicationContext()));
        fonts.add(FontProvider.font16(getApplicationContext()));
        fonts.add(FontProvider.font17(getApplicationContext()));
        fonts.add(FontProvider.font18(getApplicationContext()));
        fonts.add(FontProvider.font19(getApplicationContext()));
        fonts.add(FontProvider.font20(getApplicationContext()));
        fonts.add(FontProvider.font21(getApplicationContext()));
        fonts.add(FontProvider.font22(getApplicationContext()));
        fonts.add(FontProvider.font23(getApplicationContext()));

    }
    Dialog saveDialog;
    Button saveDialogButton;
    LinearLayout saveProgressLayout,saveDoneLayout;
    /**
     * Builds the save dialog once; SaveTask shows it for each save and switches between its
     * progress layout (lin1) and done layout (lin2).
     */
    private void initSaveDialog()
    {
        saveDialog=new Dialog(this,R.style.Theme_Dialog);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so it can't be dismissed while the write runs; the only way out is the
        // button below, or the failure path in onPostExecute.
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.save_process_dialog);
        saveProgressLayout=saveDialog.findViewById(R.id.lin1);
        saveDoneLayout=saveDialog.findViewById(R.id.lin2);
        saveDialogButton=saveDialog.findViewById(R.id.btnSave);
        saveDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                // With an ad ready, Share_Activity opens from the ad's dismissal callback instead;
                // either way it is started with request code 2000.
                if (interstitialAd.isAdLoaded())
                {
                    interstitialAd.show();
                }else {
                    startActivityForResult(new Intent(TwoFrame.this,Share_Activity.class),2000);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature fails once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_frame);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // Frame number chosen by the caller; a missing extra gives 0.
        int numberframe=getIntent().getIntExtra("number_frame",0);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        bottomPanel = new LinearLayout(this);
        bottomPanel.setX(0);
        bottomPanel.setY(screenHeight/5);
        bottomPanel.setLayoutParams(new ActionBar.LayoutParams(screenWidth,screenWidth));
        bottomPanel.setBackgroundColor(Color.parseColor("#dfdfdf"));


        ViewCustom v=findViewById(R.id.bk1);

        backgroundLayout = new LinearLayout(this);
        backgroundLayout.setX(0);
        backgroundLayout.setY(0);
        backgroundLayout.setLayoutParams(new ActionBar.LayoutParams(screenWidth,screenWidth));
        backgroundLayout.setBackgroundColor(Color.parseColor("#98cfaf"  ));
        layoutView = findViewById(R.id.layout_view);
        saveFrameImage = findViewById(R.id.saveframe);
        initSaveDialog();


        slideInAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left);
        slideOutAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right);

        // Places the canvas below the top edge at screenHeight/11; on a 1920-pixel-high screen
        // that is 174 pixels. screenWidth*4/4 equals screenWidth, so the canvas is square.
        layoutView.setY(screenHeight/11);
        initViews();
        // All four layers get the same size as layoutView so that they overlap exactly and a
        // capture covers all of them.
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth*4/4));
        stickerLayer=new FrameLayout(this);
        stickerLayer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth*4/4));
        textLayer=new FrameLayout(this);
        textLayer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth*4/4));
        textOverlay=new TextOverlayView(this);
        textOverlay.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth*4/4));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and added to layoutView below, after the other layers are
        // created.
        View dualFrame= inflater.inflate(R.layout.dualframe, null, false);
        frameImage=dualFrame.findViewById(R.id.bg_frame);
        // Default frame, kept when number_frame is 0 or outside 1..34, since the switch has no
        // default branch.
        frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm0.png"));
        // Case n loads flowerfrm(n-1), which matches the frame list where position p loads
        // flowerfrmp; for example number_frame 5 loads flowerfrm4.png, the fifth item in the list.
        switch (numberframe){
            case 1:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm0.png"));
                break;
            case 2:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm1.png"));
                break;
            case 3:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm2.png"));
                break;
            case 4:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm3.png"));
                break;
            case 5:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm4.png"));
                break;
            case 6:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm5.png"));
                break;
            case 7:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm6.png"));
                break;
            case 8:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm7.png"));
                break;
            case 9:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm8.png"));
                break;
            case 10:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm9.png"));
                break;
            case 11:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm10.png"));
                break;
            case 12:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm11.png"));
                break;
            case 13:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm12.png"));
                break;
            case 14:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm13.png"));
                break;
            case 15:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm14.png"));
                break;
            case 16:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm15.png"));
                break;
            case 17:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm16.png"));
                break;
            case 18:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm17.png"));
                break;
            case 19:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm18.png"));
                break;
            case 20:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm19.png"));
                break;
            case 21:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm20.png"));
                break;
            case 22:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm21.png"));
                break;
            case 23:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm22.png"));
                break;
            case 24:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm23.png"));
                break;
            case 25:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm24.png"));
                break;
            case 26:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm25.png"));
                break;
            case 27:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm26.png"));
                break;
            case 28:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm27.png"));
                break;
            case 29:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm28.png"));
                break;
            case 30:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm29.png"));
                break;
            case 31:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm30.png"));
                break;
            case 32:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm31.png"));
                break;
            case 33:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm32.png"));
                break;
            case 34:
                frameImage.setImageBitmap(loadAsset(this,"Frame/flowerfrm33.png"));
                break;
        }



        // Loaded as soon as the activity starts so it may be ready by the time the user saves.
        // Only the dismissal callback does anything, so after a load error isAdLoaded stays false
        // and the save dialog opens Share_Activity directly.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interestial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // Continues the save flow after the ad closes, with the same request code the dialog
            // uses.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivityForResult(new Intent(TwoFrame.this,Share_Activity.class),2000);
            }
        });
        interstitialAd.loadAd();
        // FrameLayout draws children in the order they are added, so stickers sit above the frame
        // image and text above the stickers. captureView reproduces this order.
        layoutView.addView(dualFrame);
        layoutView.addView(stickerLayer);
        layoutView.addView(textLayer);
        layoutView.addView(textOverlay);
        // Each slot receives its position in frameViews, so slot 0 is bk1 and slot 1 is bk2.
        v=dualFrame.findViewById(R.id.bk1);
        frameViews.add(v);
        v.init(this,0);
        v=dualFrame.findViewById(R.id.bk2);
        frameViews.add(v);
        v.init(this,1);

        // dp is the screen height in density-independent pixels, so screenHeight/dp is the
        // density. screenHeight/dp*75 is then 75 dp expressed in pixels.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dp = metrics.heightPixels / metrics.density;
        frameList=findViewById(R.id.listview);
        // 34 items, positions 0 to 33, each loading flowerfrm<position>.png. getItem and getItemId
        // return placeholders because items are identified only by position. getView ignores
        // convertView, so every bind inflates a new row and decodes the asset again.
        frameAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return 34;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View v = inflater.inflate(R.layout.viewitem_square, null);
                ImageView image = v.findViewById(R.id.imageFrame);
                image.setImageBitmap(loadAsset(TwoFrame.this, "Frame/flowerfrm" + position + ".png"));
                image.setId(position);
                return v;
            }
        };
        frameList.setAdapter(frameAdapter);
        frameList.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // Puts the list's top 75 dp above the toolbar band. At 1920 pixels high with density 3:
        // 1920 - 1920/13 (147) - 1920/640*75 (225) = 1548.
        frameList.setY(screenHeight-screenHeight/13-screenHeight/dp*75);
        frameList.setVisibility(View.GONE);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the frame image changes; the photos in the slots and any stickers stay in
                // place.
                frameImage.setImageBitmap(loadAsset(TwoFrame.this, "Frame/flowerfrm" + position + ".png"));
            }
        });
        stickers=new ArrayList<>();
        stickerList=findViewById(R.id.stickerview);
        // 50 sticker assets, flowersticker0.png to flowersticker49.png, addressed by position in
        // the same way as the frame list.
        stickerAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return 50;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.viewitem_square, null);
                ImageView iv=view.findViewById(R.id.imageFrame);
                iv.setImageBitmap(loadAsset(TwoFrame.this, "Sticker/flowersticker"+position+".png"));
                iv.setId(position);
                return view;
            }
        };
        stickerList.setAdapter(stickerAdapter);
        stickerList.setBackgroundColor(Color.parseColor("#dfdfdf"));
        stickerList.setY(screenHeight-screenHeight/13-screenHeight/dp*75);
        stickerList.setVisibility(View.GONE);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click decodes the asset again, so every sticker owns its own bitmap.
                addSticker(loadAsset(TwoFrame.this,"Sticker/flowersticker"+position+".png"));
            }
        });
        // Shared size of the four arrow buttons: screenHeight/13 high, and that height times
        // 400/218 wide in integer math. At 1920 pixels high this is 147 high and 58800/218 = 269
        // wide.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams((screenHeight/13)*400/218,screenHeight/13);
        stickerScroll = new HorizontalScrollView(this);
        stickerScroll.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // The toolbar band starts screenHeight/12 above the bottom, for example 1920 - 160 = 1760.
        stickerScroll.setY(screenHeight-screenHeight/12);
        stickerScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL );
        linearLayout.setPadding(0,5,0,5);
        linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT));
        // Each toolbar button is screenWidth/6 wide and eight are added, so the row is 8/6 of the
        // screen width and the HorizontalScrollView lets it scroll.
        photoButton = new Button(this);
        photoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        photoButton.setBackgroundResource(R.drawable.photo);
        // Request code 3 turns the picked image into a sticker rather than a slot photo.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(
                        Intent.createChooser(i, "Select Picture"),
                        3);
            }
        });
        textButton = new Button(this);
        textButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        textButton.setBackgroundResource(R.drawable.text);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is cleared on every press, whether the panel opens or closes.
                textInput.setText("");
                if (textPanel.getVisibility()==View.VISIBLE)
                {
                    // Closing hides the panel and then plays the slide-out; opening plays the
                    // slide-in and hides every other panel, so only one is open at a time.
                    textPanel.setVisibility(View.GONE);
                    textPanel.startAnimation(slideOutAnimation);
                }else {
                    textPanel.startAnimation(slideInAnimation);
                    textPanel.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    moveLeftButton.setVisibility(View.GONE);
                    moveRightButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                }
            }
        });
        stickerButton = new Button(this);
        stickerButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        stickerButton.setBackgroundResource(R.drawable.sticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plain toggle; opening the sticker list closes every other panel.
                if (stickerList.getVisibility()==View.VISIBLE)
                {
                    stickerList.setVisibility(View.GONE);
                }else {
                    stickerList.setVisibility(View.VISIBLE);
                    frameList.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    moveLeftButton.setVisibility(View.GONE);
                    moveRightButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                }
            }
        });
        editButton = new Button(this);
        editButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        editButton.setBackgroundResource(R.drawable.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of rotateLeftButton stands for the whole set of four arrows,
                // which are always shown and hidden together.
                if (rotateLeftButton.getVisibility()==View.VISIBLE) {
                    rotateLeftButton.setVisibility(View.GONE);
                    moveLeftButton.setVisibility(View.GONE);
                    moveRightButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.VISIBLE);
                    moveLeftButton.setVisibility(View.VISIBLE);
                    moveRightButton.setVisibility(View.VISIBLE);
                    rotateRightButton.setVisibility(View.VISIBLE);
                    textPanel.setVisibility(View.GONE);
                }
            }
        });
        frameButton = new Button(this);
        frameButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        frameButton.setBackgroundResource(R.drawable.frame);
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameList.getVisibility()==View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    rotateLeftButton.setVisibility(View.GONE);
                    moveLeftButton.setVisibility(View.GONE);
                    moveRightButton.setVisibility(View.GONE);
                    rotateRightButton.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                }
            }
        });
        galleryButton = new Button(this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        galleryButton.setBackgroundResource(R.drawable.gallery);
        // Gallery results arrive as request code 1 and replace the photo in the selected slot.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });
        cameraButton = new Button(this);
        cameraButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        cameraButton.setBackgroundResource(R.drawable.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera results arrive as request code 2; see onLaunchCamera.
                onLaunchCamera(view);
            }
        });

        saveFrameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode is switched off before capturing, so the selected sticker is drawn in
                // its non-edit state. The capture runs on the UI thread because it draws views,
                // and only the file write moves to SaveTask.
                if (selectedSticker!=null)
                    selectedSticker.setInEdit(false);
                new SaveTask(captureView(layoutView)).execute();
            }
        });
        saveImageButton = new Button(this);
        saveImageButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/6,screenHeight/13));
        saveImageButton.setBackgroundResource(R.drawable.save);
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSticker!=null)
                    selectedSticker.setInEdit(false);
                new SaveTask(captureView(layoutView)).execute();
            }
        });


        // The four arrows are spread over screen quarters: x = quarter index times screenWidth/4,
        // plus half of what is left after the button width. On a 1080x1920 screen a quarter is 270
        // and a button is 269, so x comes to 0, 270, 540 and 810.
        rotateLeftButton=new Button(this);
        rotateLeftButton.setX((0*screenWidth/4) + (screenWidth*1/4 - screenHeight/13*400/218)/2);
        rotateLeftButton.setY(screenHeight-screenHeight/13-screenHeight/dp*75);
        rotateLeftButton.setLayoutParams(lp);
        rotateLeftButton.setBackgroundResource(R.drawable.left_90);
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the slot whose index equals selectedIndex is changed; if selectedIndex is
                // outside 0..1, nothing happens. The sign of the argument gives the direction; the
                // move and rotate handlers below follow the same pattern.
                for (int i = 0; i < frameViews.size(); i++) {

                    if (selectedIndex == i) {
                        frameViews.get(i).rotate(-1);
                    }
                }
            }
        });
        moveLeftButton=new Button(this);
        moveLeftButton.setX((1*screenWidth/4) + (screenWidth*1/4 - screenHeight/13*400/218)/2);
        moveLeftButton.setY(screenHeight-screenHeight/13-screenHeight/dp*75);
        moveLeftButton.setLayoutParams(lp);
        moveLeftButton.setBackgroundResource(R.drawable.left);
        moveLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < frameViews.size(); i++) {

                    if (selectedIndex == i) {
                        frameViews.get(i).move(-1);
                    }
                }
            }
        });

        moveRightButton=new Button(this);
        moveRightButton.setX((2*screenWidth/4) + (screenWidth*1/4 - screenHeight/13*400/218)/2);
        moveRightButton.setY(screenHeight-screenHeight/13-screenHeight/dp*75);
        moveRightButton.setLayoutParams(lp);
        moveRightButton.setBackgroundResource(R.drawable.right);
        moveRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < frameViews.size(); i++) {

                    if (selectedIndex == i) {
                        frameViews.get(i).move(1);
                    }
                }
            }
        });

        rotateRightButton=new Button(this);
        rotateRightButton.setX((3*screenWidth/4) + (screenWidth*1/4 - screenHeight/13*400/218)/2);
        rotateRightButton.setY(screenHeight-screenHeight/13-screenHeight/dp*75);
        rotateRightButton.setLayoutParams(lp);
        rotateRightButton.setBackgroundResource(R.drawable.right_90);
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < frameViews.size(); i++) {

                    if (selectedIndex == i) {
                        frameViews.get(i).rotate(1);
                    }
                }
            }
        });


        // The arrows start hidden and are added to rootLayout after the layouts inflated from XML,
        // so they draw above them when shown.
        rotateLeftButton .setVisibility(View.GONE);
        moveLeftButton .setVisibility(View.GONE);
        moveRightButton .setVisibility(View.GONE);
        rotateRightButton .setVisibility(View.GONE);
        rootLayout.addView(rotateLeftButton);
        rootLayout.addView(moveLeftButton);
        rootLayout.addView(moveRightButton);
        rootLayout.addView(rotateRightButton);
        rootLayout.addView(stickerScroll);

        stickerScroll.addView(linearLayout);
        // Order of addition is left-to-right order in the toolbar.
        linearLayout.addView(galleryButton);
        linearLayout.addView(cameraButton);
        linearLayout.addView(frameButton);
        linearLayout.addView(editButton);
        linearLayout.addView(stickerButton);
        linearLayout.addView(photoButton);
        linearLayout.addView(textButton);
        linearLayout.addView(saveImageButton);
    }
    /**
     * Writes the captured bitmap on a background thread so the UI stays responsive during JPEG
     * compression and file I/O; success or failure is read back from the static SavedImage.path.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void>{
        Bitmap bitmap;
        /**
         * The constructor runs on the calling UI thread, so it resets the dialog to its progress
         * state and shows it before execute starts the background step.
         */
        public SaveTask(Bitmap bitmap)
        {
            this.bitmap=bitmap;
            saveProgressLayout.setVisibility(View.VISIBLE);
            saveDoneLayout.setVisibility(View.GONE);
            saveDialog.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            saveBitmap(bitmap);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // A failed write cleared SavedImage.path: the dialog closes and says so.
            if (SavedImage.path == null)
            {
                saveDialog.dismiss();
                Toast.makeText(TwoFrame.this,"Image wasn't saved!",Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the dialog stays open in its done state, and its button moves on to the
            // ad or the share screen.
            saveDoneLayout.setVisibility(View.VISIBLE);
            saveProgressLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is released here so it doesn't outlive the activity.
        System.gc();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    /**
     * A fixed name, so each camera shot overwrites the previous one in getPhotoFile's folder.
     */
    public String photoName = "photo.jpg";
    public File cameraFile;
    public void onLaunchCamera(View view) {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create a File reference for future access
        cameraFile = getPhotoFile(photoName);

        // wrap File object into a content provider
        Uri photoUri = FileProvider.getUriForFile(this, "com.evmevex.dualflowerphotoframe.provider", cameraFile);
        // The camera app writes to this content URI, and request 2 decodes the same file, found
        // again by getPhotoFile(photoName) in case this activity was recreated. getUriForFile
        // needs the authority to match a FileProvider declared for this app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Only start the capture if an app can handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, 2);
        }
    }
    /**
     * Builds the path inside the app's external pictures directory under a MyCustomApp subfolder.
     * A directory that can't be created is only logged, and the path is still returned.
     */
    public File getPhotoFile(String fileName) {
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCustomApp");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
            Log.d("MyCustomApp", "failed to create directory");
        }
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }
    /**
     * Turns a content URI into a file path through the MediaStore DATA column. When the query
     * returns no cursor, it falls back to the URI's own path. The result can be null, which
     * callers treat as "nothing to load".
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if(cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            cursor.close();
            return path;
        }
    }
    /**
     * Same picker as the photo button, but with request code 1 so the result fills a slot.
     */
    public void openGallery()
    {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(
                Intent.createChooser(i, "Select Picture"),
                1);

    }
    /**
     * Called from SaveTask's background thread. It writes a full-quality JPEG into a folder named
     * after the app at the external storage root, and then asks the media scanner to index the
     * file so gallery apps can see it.
     */
    public void saveBitmap(Bitmap bitmap) {
        File extStorage = Environment.getExternalStorageDirectory();
        File folder=new File(extStorage.getAbsolutePath() + "/" + getString(R.string.app_name));
        folder.mkdirs();
        // Names have one-second resolution, so two saves within the same second share a name and
        // the second overwrites the first.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = (timeStamp + ".jpeg");

        File imageFile = new File(folder, fileName);
        imageFile.renameTo(imageFile);
        String uri="file://"+extStorage.getAbsolutePath() + "/" + getString(R.string.app_name)+"/"+fileName;
        // SavedImage.path is set before the write and cleared again if the write fails.
        SavedImage.path=extStorage.getAbsolutePath() + "/" + getString(R.string.app_name)+"/"+fileName;
        try {
            OutputStream outputFile = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting; any exception from opening, writing or
            // closing the file lands in the catch and clears SavedImage.path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFile);
            outputFile.flush();
            outputFile.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
        }catch (Exception e){
            e.printStackTrace();
            SavedImage.path=null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 2000 and 4000 come back from Share_Activity; 4000 is passed on to this
        // activity's caller before finishing. finish() doesn't return, so the method carries on
        // and exits at the RESULT_OK check below.
        if (resultCode==2000 && requestCode == 2000) {
            finish();
        }
        if (resultCode==4000 && requestCode == 2000) {
            setResult(4000);
            finish();
        }
        // Every branch below runs only with RESULT_OK, but the camera's, which tells of a cancel.
        if (resultCode!= RESULT_OK && requestCode != 2)
        {
            return;
        }
        if (requestCode==1)
        {

            // Requests 1 and 3 assume a successful pick carries a URI in data.
            Uri selectedImage = data.getData();
            picturePath=getPathFromUri(selectedImage);
            if (picturePath == null)
            {
                return;
            }
            else {
                Bitmap bitmap=BitmapFactory.decodeFile(picturePath);
                if (bitmap == null)
                    return;
                // Wide images are scaled down to screenWidth and their height follows the aspect
                // ratio. For example, 3000x2000 on a 1080-pixel screen gives ratio 1.5 and becomes
                // 1080x720; images no wider than the screen keep their size.
                float ratio=(float)bitmap.getWidth()/bitmap.getHeight();
                if (bitmap.getWidth()>screenWidth)
                    bitmap = Bitmap.createScaledBitmap(bitmap,screenWidth,(int)(screenWidth / ratio), false);
                // The loop applies the image only to the slot at selectedIndex.
                for (int i=0;i<frameViews.size();i++)
                {
                    if (selectedIndex==i)
                    frameViews.get(i).setImage(bitmap);
                }
            }
        }else if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                // The camera file is found again by name instead of through cameraFile. Unlike
                // gallery images, this bitmap is not scaled down, and if decoding fails, null is
                // passed to the slot.
                Bitmap bitmap= BitmapFactory.decodeFile(getPhotoFile(photoName).getAbsolutePath());
                for (int i=0;i<frameViews.size();i++)
                {
                    if (selectedIndex==i)
                        frameViews.get(i).setImage(bitmap);
                }
            }else {
                Toast.makeText(this,"Picture wasn't taken!",Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode==3)
        {

            Uri selectedImage = data.getData();
            picturePath=getPathFromUri(selectedImage);
            if (picturePath == null)
            {
                return;
            }
            else {
                Bitmap bitmap=BitmapFactory.decodeFile(picturePath);
                if (bitmap == null)
                    return;
                float ratio=(float)bitmap.getWidth()/bitmap.getHeight();
                if (bitmap.getWidth()>screenWidth)
                    bitmap = Bitmap.createScaledBitmap(bitmap,screenWidth,(int)(screenWidth / ratio), false);
                // The scaled photo becomes a new selected sticker on top of the collage.
                addSticker(bitmap);
            }
        }
    }
    @Override
    public void onResume() {
        // Nothing is reloaded on resume; all state comes from onCreate and onActivityResult.
        super.onResume();

    }
}
