/*
 * Gathers the view ids that the editing screens pass to find as Java constants, each one a plain
 * copy of an R.id value. A field's name need not match its resource: a field can be read under a
 * name different from the layout's own id. A screen that reads a constant gets the same int that
 * R.id would give, so a layout must still declare every id it is looked up by, or find fails when
 * the screen runs.
 */
package tp.bizhi.edit;

/** The view ids that screens look up with findViewById / find. */
public final class ViewIds {
    /**
     * These three names hold the same id, R.id.topbar, so whichever one a screen passes, it finds
     * the same top bar.
     */
    public static final int topBar = R.id.topbar;
    public static final int topbar = R.id.topbar;
    public static final int TOPBAR = R.id.topbar;
    public static final int tvSubmit = R.id.tvSubmit;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rvEffect = R.id.rvEffect;
    public static final int adContainer = R.id.adContainer;
    public static final int magicImage = R.id.magicImage;
    public static final int originalImage = R.id.originalImage;
    public static final int imageContainer = R.id.imageContainer;
    public static final int undoButton = R.id.undoButton;
    public static final int redoButton = R.id.redoButton;
    /**
     * The field name differs from the resource id it copies, so searching layouts for
     * contrastButton finds nothing; the layout declares qib_contrast.
     */
    public static final int contrastButton = R.id.qib_contrast;
    public static final int recyclerFilter = R.id.recyclerFilter;
    public static final int gifImage = R.id.gifImage;
    public static final int playButton = R.id.playButton;
    public static final int speedBar = R.id.speedBar;
    public static final int bgColorButton = R.id.bgColorButton;
    public static final int sortButton = R.id.sortButton;
    public static final int recyclerPicture = R.id.recyclerPicture;
    public static final int addPicture = R.id.addPicture;
    public static final int deleteArea = R.id.deleteArea;
    public static final int deleteHint = R.id.deleteHint;
    /**
     * The upper-case names are still ordinary view ids, no different in kind from the camel-case
     * fields above.
     */
    public static final int IMAGE_BUTTON = R.id.imageButton;
    public static final int VIDEO_BUTTON = R.id.videoButton;
    public static final int AUDIO_BUTTON = R.id.audioButton;
    public static final int MEDIA_BUTTON = R.id.mediaButton;
    public static final int psImage = R.id.psImage;
    public static final int toolFilter = R.id.toolFilter;
    public static final int toolCrop = R.id.toolCrop;
    public static final int toolGraffiti = R.id.toolGraffiti;
    public static final int toolAdjust = R.id.toolAdjust;
    public static final int ratioBar = R.id.ratioBar;
    public static final int adjustValues = R.id.adjustValues;
    public static final int brightnessBar = R.id.brightnessBar;
    public static final int contrastBar = R.id.contrastBar;
    public static final int saturationBar = R.id.saturationBar;
    public static final int graffitiView = R.id.graffitiView;
    public static final int colorBar = R.id.colorBar;
    public static final int widthBar = R.id.widthBar;
    public static final int sizeText = R.id.sizeText;
    public static final int qualityBar = R.id.qualityBar;
    public static final int pickButton = R.id.pickButton;
    public static final int modelList = R.id.modelList;
}
