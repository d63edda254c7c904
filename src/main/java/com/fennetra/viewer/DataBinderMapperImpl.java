/*
 * Turns an Android layout resource id and the root view inflated from it into the matching data
 * binding object for this app's layouts. The static block fills layoutIdToIndex with 147 layout
 * ids, each paired with a 1-based index. b looks the id up, rejects a root view without a tag, and
 * sends the index to one of three switch blocks by (index - 1) / 50: indices 1–50 go to
 * createFirstRangeBinding, 51–100 go to createSecondRangeBinding, and 101–147 go to the switch
 * written inside b. Each case compares the root's tag with the exact path string of its layout
 * file. It then either hands the view to a one-argument binding constructor, or maps the tagged
 * child views here and builds, tags and invalidates the binding itself. Unregistered ids yield
 * null, and collectDependencies supplies one library mapper that can be asked instead.
 */
package com.fennetra.viewer;

import app.databinding.FileListBinding2;
import app.databinding.ActivityFileAccessBinding;
import app.databinding.WaveLoaderLayoutBinding2;
import app.databinding.ToolbarTrialBannerBinding;
import app.databinding.ToolbarButtonFormBinding;
import app.databinding.IconFrameBinding;
import app.databinding.FormWithToolbarBinding;
import app.databinding.ToolbarSettingsBinding;
import app.databinding.ActivitySessionSettingsBinding;
import app.databinding.ActivitySessionSummaryBinding;
import app.databinding.ActivitySettingsBinding;
import app.databinding.ActivitySsoWebViewBinding;
import app.databinding.ActivityTwoStepAuthBinding;
import app.databinding.RelativeItemBinding;
import app.databinding.WaveLoaderItemBinding;
import app.databinding.LinearItemBinding;
import app.databinding.PanelBinding;
import app.databinding.ConnectionFormBinding;
import app.databinding.DialogAddRenameGroupBinding;
import app.databinding.DialogBottomListViewBinding;
import app.databinding.WebViewBinding;
import app.databinding.ChatBinding;
import app.databinding.DialogConnectionProgressBinding;
import app.databinding.DialogCustomAlertBinding;
import app.databinding.TwoViewBinding;
import app.databinding.WaveLoaderInputBinding;
import app.databinding.FormBinding2;
import app.databinding.DialogSingleButtonAlertBinding;
import app.databinding.DialogSmsInviteBinding;
import app.databinding.DialogTabWhiteBoardColorsBinding;
import app.databinding.DialogTabWhiteBoardEraserBinding;
import app.databinding.DialogTabWhiteBoardHighlighterBinding;
import app.databinding.DialogTabWhiteBoardOpacityBinding;
import app.databinding.DialogTabWhiteBoardPenBinding;
import app.databinding.DialogTabWhiteBoardShapesBinding;
import app.databinding.DialogTabWhiteBoardTextBinding;
import app.databinding.DialogTextBinding;
import app.databinding.DialogTextFontAndSizeDialogBinding;
import databinding.DialogUacBinding;
import databinding.DialogUacCredentialsBinding;
import app.databinding.DialogWhiteBoardEraserBinding;
import app.databinding.DialogWhiteBoardPenBinding;
import app.databinding.DividerBinding;
import app.databinding.TwoTextItemBinding;
import app.databinding.TextLayoutItemBinding;
import app.databinding.EditorBinding;
import app.databinding.FileAccessBinding;
import app.databinding.FileAccessPagerImplBinding;
import app.databinding.TitleRowBinding;
import app.databinding.FileItemTextBinding;
import app.databinding.DeviceDetailsBinding;
import app.databinding.FileListLayoutBinding;
import app.databinding.FileSelectionBinding;
import app.databinding.FileTransferBinding;
import app.databinding.FileTransferItemBinding;
import app.databinding.IconTextRowBinding;
import app.databinding.FooterBinding;
import app.databinding.LinearLayoutsBinding;
import app.databinding.FragmentFavoritesBinding2;
import app.databinding.ActionPanelCompactBinding;
import app.databinding.ActionPanelBinding;
import app.databinding.ButtonFormBinding;
import app.databinding.FragmentSsoHdBinding;
import app.databinding.FragmentTechniciansBinding;
import app.databinding.FragmentTransferBinding;
import app.databinding.FragmentWhiteBoardBinding;
import app.databinding.EnhancedWhiteBoardBinding;
import databinding.FreeTrailBannerBinding;
import app.databinding.IconPairBinding;
import app.databinding.InputFormItemBinding;
import app.databinding.IconTextItemBinding;
import app.databinding.ImageTitleBinding;
import app.databinding.IncludeHostBinding;
import app.databinding.InputFieldBinding;
import app.databinding.CheckboxRowBinding;
import app.databinding.ItemBottomBarHeadingBinding;
import app.databinding.ItemBottomBarSeparatorBinding;
import app.databinding.ItemBottomBarTypeArrowBinding;
import app.databinding.ItemBottomBarTypeRadioButtonBinding;
import app.databinding.ItemBottomBarTypeResolutionBinding;
import app.databinding.ItemBottomBarTypeSideTextBinding;
import app.databinding.FileSortBinding;
import app.databinding.ItemHelpBinding;
import com.fennetra.viewer.databinding.ItemHintBinding;
import app.databinding.ItemHistoryBinding;
import app.databinding.ItemMenuListDialogBinding;
import app.databinding.ItemRadioButtonSelectionBinding;
import app.databinding.ItemScrollIconBinding;
import app.databinding.ItemSessionUtilityContentBinding;
import databinding.ItemSessionsBinding;
import app.databinding.ItemSettingsCheckBoxBinding;
import app.databinding.SwitchRowBinding;
import databinding.ItemSettingsContentBinding;
import app.databinding.ImageTextBinding;
import app.databinding.ItemSettingsDividerBinding;
import app.databinding.ItemSettingsHeadingBinding;
import app.databinding.ItemSettingsProfileBinding;
import app.databinding.EmptyStateBinding;
import app.databinding.RelativeLayoutBinding;
import app.databinding.RecyclerTitleBinding;
import app.databinding.TextRelativeBinding;
import app.databinding.TextRowBinding;
import app.databinding.LayoutFtHintBinding;
import app.databinding.LayoutFunctionalKeyboardBinding;
import app.databinding.LayoutGearIconBinding;
import app.databinding.LayoutHintViewPagerBinding;
import app.databinding.LayoutKeyboardArrowKeysBinding;
import app.databinding.LayoutMobileNavigationButtonsBinding;
import app.databinding.IconPairBinding;
import app.databinding.ListBinding;
import app.databinding.LayoutSearchBinding;
import app.databinding.LayoutSessionLoaderBinding;
import app.databinding.LayoutShareFilesAdditionalSettingsBinding;
import app.databinding.ToolbarBinding2;
import app.databinding.TextItemBinding;
import app.databinding.RadioItemBinding2;
import app.databinding.RadioItemBinding;
import app.databinding.ItemHeaderBinding;
import app.databinding.RecyclerOverlayBinding;
import app.databinding.RecyclerItemBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.ToolbarRowBinding;
import app.databinding.ToolbarItemBinding;
import app.databinding.RecyclerViewItemBinding;
import app.databinding.ListContainerBinding2;
import app.databinding.OverlayBinding;
import app.databinding.SearchBarBinding;
import app.databinding.EmptyStateBinding2;
import app.databinding.SessionBinding;
import app.databinding.ShareFilesBinding;
import app.databinding.SimpleEntryBinding;
import app.databinding.SingleItemBinding;
import app.databinding.LinearTextViewBinding;
import app.databinding.SwipeListScreenBinding;
import app.databinding.SwitchRowBinding2;
import app.databinding.TabToolbarImplBinding;
import app.databinding.TabsItemBinding;
import app.databinding.TextBinding;
import app.databinding.TextPairBinding;
import app.databinding.ButtonInputItemBinding;
import app.databinding.ThumbnailBinding;
import app.databinding.SearchRowBinding;
import app.databinding.RecyclerItemBinding;
import app.databinding.ItemFileBinding;
import app.databinding.TransferProgressBinding;
import app.databinding.TwoTextImplBinding;
import app.databinding.StatusDetailsBinding;
import app.databinding.CheckTextBinding;
import databinding.UsernameBinding;
import app.databinding.WaveLoaderFormBinding;
import app.databinding.WaveLoaderLayoutBinding;
import app.databinding.WaveLoaderBinding2;
import app.databinding.WebProgressLayoutBinding;
import app.databinding.AvatarBinding;
import app.databinding.ThumbnailBinding2;
import app.databinding.ThumbnailSelectBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennetra.viewer.utils.loader.WaveLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Every layout handled here needs three matching pieces: a LAYOUT_* constant, a put in the static
 * block that pairs its R.layout id with that constant, and a case in the switch that owns the
 * constant's range. The switches use these small constants as case labels and never switch on the
 * resource id itself. A layout with a case but no put is therefore never reached. A layout with a
 * put but no case falls out of its switch and ends in a null result.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold,
   * and b treats 0 as "not a layout of this mapper". The constants run without gaps from 1 to 147
   * in the same order as the put calls. That numbering alone decides which of the three switch
   * blocks handles each layout.
   */
  private static final int LAYOUT_ACTIVITYCOUNTRYCODE = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYFILEACCESS = 3;

  private static final int LAYOUT_ACTIVITYFILETRANSFER = 4;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYHELP = 6;

  private static final int LAYOUT_ACTIVITYHOME = 7;

  private static final int LAYOUT_ACTIVITYINVITE = 8;

  private static final int LAYOUT_ACTIVITYLOGINHD = 9;

  private static final int LAYOUT_ACTIVITYSCHEDULE = 10;

  private static final int LAYOUT_ACTIVITYSESSION = 11;

  private static final int LAYOUT_ACTIVITYSESSIONRECORDING = 12;

  private static final int LAYOUT_ACTIVITYSESSIONSETTINGS = 13;

  private static final int LAYOUT_ACTIVITYSESSIONSUMMARY = 14;

  private static final int LAYOUT_ACTIVITYSETTINGS = 15;

  private static final int LAYOUT_ACTIVITYSSOWEBVIEW = 16;

  private static final int LAYOUT_ACTIVITYTWOSTEPAUTH = 17;

  private static final int LAYOUT_DIALOGADDRENAMEGROUP = 18;

  private static final int LAYOUT_DIALOGBOTTOMLISTVIEW = 19;

  private static final int LAYOUT_DIALOGCAPTCHAVERIFICATION = 20;

  private static final int LAYOUT_DIALOGCHAT = 21;

  private static final int LAYOUT_DIALOGCOMMENTSDESCRIPTION = 22;

  private static final int LAYOUT_DIALOGCONNECTIONPROGRESS = 23;

  private static final int LAYOUT_DIALOGCUSTOMALERT = 24;

  private static final int LAYOUT_DIALOGCUSTOMLIST = 25;

  private static final int LAYOUT_DIALOGEMAILINVITE = 26;

  private static final int LAYOUT_DIALOGFTFETCHINGFILES = 27;

  private static final int LAYOUT_DIALOGFTPROGRESS = 28;

  private static final int LAYOUT_DIALOGHDSESSIONNOTES = 29;

  private static final int LAYOUT_DIALOGHINTSCREEN = 30;

  private static final int LAYOUT_DIALOGINTERACTIONS = 31;

  private static final int LAYOUT_DIALOGINVITE = 32;

  private static final int LAYOUT_DIALOGPERSONALKEY = 33;

  private static final int LAYOUT_DIALOGPROGRESSBAR = 34;

  private static final int LAYOUT_DIALOGRADIOLISTVIEW = 35;

  private static final int LAYOUT_DIALOGRECORDINGFILESIZE = 36;

  private static final int LAYOUT_DIALOGRECORDINGFILESSTORAGEPATH = 37;

  private static final int LAYOUT_DIALOGRENAME = 38;

  private static final int LAYOUT_DIALOGSDCARDPERMISSION = 39;

  private static final int LAYOUT_DIALOGSESSIONINTERACTIONSUBSHEET = 40;

  private static final int LAYOUT_DIALOGSESSIONINTERACTIONS = 41;

  private static final int LAYOUT_DIALOGSINGLEBUTTONALERT = 42;

  private static final int LAYOUT_DIALOGSMSINVITE = 43;

  private static final int LAYOUT_DIALOGTABWHITEBOARDCOLORS = 44;

  private static final int LAYOUT_DIALOGTABWHITEBOARDERASER = 45;

  private static final int LAYOUT_DIALOGTABWHITEBOARDHIGHLIGHTER = 46;

  private static final int LAYOUT_DIALOGTABWHITEBOARDOPACITY = 47;

  private static final int LAYOUT_DIALOGTABWHITEBOARDPEN = 48;

  private static final int LAYOUT_DIALOGTABWHITEBOARDSHAPES = 49;

  /**
   * Index 50 is the last one handled by createFirstRangeBinding, since (50 - 1) / 50 = 0, while
   * the next index gives (51 - 1) / 50 = 1. Inserting a constant earlier in the list and
   * renumbering the rest would push this boundary case into the other method, so its case block
   * would have to move with it.
   */
  private static final int LAYOUT_DIALOGTABWHITEBOARDTEXT = 50;

  /**
   * First index of createSecondRangeBinding; that method's switch covers 51 through 100 and
   * nothing else.
   */
  private static final int LAYOUT_DIALOGTEXTFONTANDSIZEDIALOG = 51;

  private static final int LAYOUT_DIALOGTIMEZONE = 52;

  private static final int LAYOUT_DIALOGUAC = 53;

  private static final int LAYOUT_DIALOGUACCREDENTIALS = 54;

  private static final int LAYOUT_DIALOGWHITEBOARDERASER = 55;

  private static final int LAYOUT_DIALOGWHITEBOARDPEN = 56;

  private static final int LAYOUT_FRAGMENTFAVORITES = 57;

  private static final int LAYOUT_FRAGMENTFILEACCESSDOWNLOAD = 58;

  private static final int LAYOUT_FRAGMENTFILEACCESSMENUOPTIONS = 59;

  private static final int LAYOUT_FRAGMENTFILEACCESSMOREOPTIONS = 60;

  private static final int LAYOUT_FRAGMENTFILEACCESSUPLOAD = 61;

  private static final int LAYOUT_FRAGMENTFTLOCAL = 62;

  private static final int LAYOUT_FRAGMENTFTREMOTE = 63;

  private static final int LAYOUT_FRAGMENTHELPANSWER = 64;

  private static final int LAYOUT_FRAGMENTHELPQUESTIONS = 65;

  private static final int LAYOUT_FRAGMENTHISTORY = 66;

  private static final int LAYOUT_FRAGMENTLOGINHD = 67;

  private static final int LAYOUT_FRAGMENTREMOTESUPPORT = 68;

  private static final int LAYOUT_FRAGMENTREMOTESUPPORTHOME = 69;

  private static final int LAYOUT_FRAGMENTSESSIONS = 70;

  private static final int LAYOUT_FRAGMENTSETTINGSHD = 71;

  private static final int LAYOUT_FRAGMENTSHAREFILES = 72;

  private static final int LAYOUT_FRAGMENTSSOHD = 73;

  private static final int LAYOUT_FRAGMENTTECHICIANS = 74;

  private static final int LAYOUT_FRAGMENTWHITEBOARD = 75;

  private static final int LAYOUT_FRAGMENTWHITEBOARDTAB = 76;

  private static final int LAYOUT_ITEMBOTTOMBARHEADING = 77;

  private static final int LAYOUT_ITEMBOTTOMBARSEPARATOR = 78;

  private static final int LAYOUT_ITEMBOTTOMBARTYPEARROW = 79;

  private static final int LAYOUT_ITEMBOTTOMBARTYPEIMAGE = 80;

  private static final int LAYOUT_ITEMBOTTOMBARTYPEMONITORNAME = 81;

  private static final int LAYOUT_ITEMBOTTOMBARTYPERADIOBUTTON = 82;

  private static final int LAYOUT_ITEMBOTTOMBARTYPERESOLUTION = 83;

  private static final int LAYOUT_ITEMBOTTOMBARTYPESIDETEXT = 84;

  private static final int LAYOUT_ITEMBOTTOMBARTYPESWITCH = 85;

  private static final int LAYOUT_ITEMBOTTOMBARTYPESWITCHMONITOR = 86;

  private static final int LAYOUT_ITEMBOTTOMBARTYPETOUCHMODE = 87;

  private static final int LAYOUT_ITEMBOTTOMDIALOGSEPARATOR = 88;

  private static final int LAYOUT_ITEMBREADCRUMB = 89;

  private static final int LAYOUT_ITEMCHATRECEIVEDMESSAGE = 90;

  private static final int LAYOUT_ITEMCHATSENDMESSAGE = 91;

  private static final int LAYOUT_ITEMCOMMENTS = 92;

  private static final int LAYOUT_ITEMCOMMENTSRECEIVED = 93;

  private static final int LAYOUT_ITEMCOUNTRYCODE = 94;

  private static final int LAYOUT_ITEMCUSTOMLISTDIALOG = 95;

  private static final int LAYOUT_ITEMDEPARTMENT = 96;

  private static final int LAYOUT_ITEMFAVORITE = 97;

  private static final int LAYOUT_ITEMFILEACCESSLIST = 98;

  private static final int LAYOUT_ITEMFILEACCESSMOREOPTION = 99;

  /**
   * Index 100 still gives (100 - 1) / 50 = 1, so it stays in createSecondRangeBinding, whose
   * switch ends with this case.
   */
  private static final int LAYOUT_ITEMFT = 100;

  /**
   * From index 101 on, (101 - 1) / 50 = 2, so these cases live in the switch written inside b
   * itself. That block has room up to index 150. An index of 151 would give a rangeId of 3, which
   * no branch in b tests, so b would return null for it.
   */
  private static final int LAYOUT_ITEMHELP = 101;

  private static final int LAYOUT_ITEMHINT = 102;

  private static final int LAYOUT_ITEMHISTORY = 103;

  private static final int LAYOUT_ITEMMENULISTDIALOG = 104;

  private static final int LAYOUT_ITEMRADIOBUTTONSELECTION = 105;

  private static final int LAYOUT_ITEMSCROLLICON = 106;

  private static final int LAYOUT_ITEMSESSIONUTILITYCONTENT = 107;

  private static final int LAYOUT_ITEMSESSIONS = 108;

  private static final int LAYOUT_ITEMSETTINGSCHECKBOX = 109;

  private static final int LAYOUT_ITEMSETTINGSCHECKBOXHD = 110;

  private static final int LAYOUT_ITEMSETTINGSCONTENT = 111;

  private static final int LAYOUT_ITEMSETTINGSCONTENTHD = 112;

  private static final int LAYOUT_ITEMSETTINGSDIVIDER = 113;

  private static final int LAYOUT_ITEMSETTINGSHEADING = 114;

  private static final int LAYOUT_ITEMSETTINGSPROFILE = 115;

  private static final int LAYOUT_ITEMSETTINGSVERSION = 116;

  private static final int LAYOUT_ITEMSPINNERWBTABTEXT = 117;

  private static final int LAYOUT_ITEMSWITCHMONITOR = 118;

  private static final int LAYOUT_ITEMUSERNAME = 119;

  private static final int LAYOUT_ITEMWHITEBOARDPENCOLORS = 120;

  private static final int LAYOUT_ITEMWHITEBOARDTABCOLORS = 121;

  private static final int LAYOUT_ITEMWHITEBOARDTABSHAPES = 122;

  private static final int LAYOUT_LAYOUTBOTTOMTOOLBAR = 123;

  private static final int LAYOUT_LAYOUTBUTTONCOMMENTSWAVELOADER = 124;

  private static final int LAYOUT_LAYOUTBUTTONWAVELOADER = 125;

  private static final int LAYOUT_LAYOUTCHATEDITFIELD = 126;

  private static final int LAYOUT_LAYOUTFILEACCESSDOWNLOADORDELETEBAR = 127;

  private static final int LAYOUT_LAYOUTFILEACCESSDOWNLOADPROGRESSBAR = 128;

  private static final int LAYOUT_LAYOUTFILEACCESSSELECTEDFILES = 129;

  private static final int LAYOUT_LAYOUTFILEACCESSUPLOADBAR = 130;

  private static final int LAYOUT_LAYOUTFILEACCESSUPLOADPROGRESSBAR = 131;

  private static final int LAYOUT_LAYOUTFILESSELECTEDSTRIP = 132;

  private static final int LAYOUT_LAYOUTFREETRAILBANNER = 133;

  private static final int LAYOUT_LAYOUTFTHINT = 134;

  private static final int LAYOUT_LAYOUTFUNCTIONALKEYBOARD = 135;

  private static final int LAYOUT_LAYOUTGEARICON = 136;

  private static final int LAYOUT_LAYOUTHINTVIEWPAGER = 137;

  private static final int LAYOUT_LAYOUTKEYBOARDARROWKEYS = 138;

  private static final int LAYOUT_LAYOUTMOBILENAVIGATIONBUTTONS = 139;

  private static final int LAYOUT_LAYOUTMOUSEBUTTONS = 140;

  private static final int LAYOUT_LAYOUTSCROLLICON = 141;

  private static final int LAYOUT_LAYOUTSEARCH = 142;

  private static final int LAYOUT_LAYOUTSESSIONLOADER = 143;

  private static final int LAYOUT_LAYOUTSHAREFILESADDITIONALSETTINGS = 144;

  private static final int LAYOUT_LAYOUTTOOLBAR = 145;

  private static final int LAYOUT_LAYOUTTOOLBARDIALOGVIEW = 146;

  /**
   * Highest index in use; it equals both the number of registered layouts and the initial capacity
   * given to layoutIdToIndex.
   */
  private static final int LAYOUT_LAYOUTTOOLBARFUNCTIONALKEYS = 147;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_* indices; a key that was never put
   * reads back as 0. The initial capacity of 147 is the exact number of put calls, so the array is
   * sized for the whole static block up front.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(147);

  static {
    // Runs once during class initialization, so the table is complete before b or c can read it.
    // If two puts used the same layout id, the second would replace the first, and the first index
    // could no longer be reached from b.
    layoutIdToIndex.put(R.layout.activity_country_code, LAYOUT_ACTIVITYCOUNTRYCODE);
    layoutIdToIndex.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    layoutIdToIndex.put(R.layout.activity_file_access, LAYOUT_ACTIVITYFILEACCESS);
    layoutIdToIndex.put(R.layout.activity_file_transfer, LAYOUT_ACTIVITYFILETRANSFER);
    layoutIdToIndex.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    layoutIdToIndex.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    layoutIdToIndex.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIdToIndex.put(R.layout.activity_invite, LAYOUT_ACTIVITYINVITE);
    layoutIdToIndex.put(R.layout.activity_login_hd, LAYOUT_ACTIVITYLOGINHD);
    layoutIdToIndex.put(R.layout.activity_schedule, LAYOUT_ACTIVITYSCHEDULE);
    layoutIdToIndex.put(R.layout.activity_session, LAYOUT_ACTIVITYSESSION);
    layoutIdToIndex.put(R.layout.activity_session_recording, LAYOUT_ACTIVITYSESSIONRECORDING);
    layoutIdToIndex.put(R.layout.activity_session_settings, LAYOUT_ACTIVITYSESSIONSETTINGS);
    layoutIdToIndex.put(R.layout.activity_session_summary, LAYOUT_ACTIVITYSESSIONSUMMARY);
    layoutIdToIndex.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIdToIndex.put(R.layout.activity_sso_web_view, LAYOUT_ACTIVITYSSOWEBVIEW);
    layoutIdToIndex.put(R.layout.activity_two_step_auth, LAYOUT_ACTIVITYTWOSTEPAUTH);
    layoutIdToIndex.put(R.layout.dialog_add_rename_group, LAYOUT_DIALOGADDRENAMEGROUP);
    layoutIdToIndex.put(R.layout.dialog_bottom_list_view, LAYOUT_DIALOGBOTTOMLISTVIEW);
    layoutIdToIndex.put(R.layout.dialog_captcha_verification, LAYOUT_DIALOGCAPTCHAVERIFICATION);
    layoutIdToIndex.put(R.layout.dialog_chat, LAYOUT_DIALOGCHAT);
    layoutIdToIndex.put(R.layout.dialog_comments_description, LAYOUT_DIALOGCOMMENTSDESCRIPTION);
    layoutIdToIndex.put(R.layout.dialog_connection_progress, LAYOUT_DIALOGCONNECTIONPROGRESS);
    layoutIdToIndex.put(R.layout.dialog_custom_alert, LAYOUT_DIALOGCUSTOMALERT);
    layoutIdToIndex.put(R.layout.dialog_custom_list, LAYOUT_DIALOGCUSTOMLIST);
    layoutIdToIndex.put(R.layout.dialog_email_invite, LAYOUT_DIALOGEMAILINVITE);
    layoutIdToIndex.put(R.layout.dialog_ft_fetching_files, LAYOUT_DIALOGFTFETCHINGFILES);
    layoutIdToIndex.put(R.layout.dialog_ft_progress, LAYOUT_DIALOGFTPROGRESS);
    layoutIdToIndex.put(R.layout.dialog_hd_session_notes, LAYOUT_DIALOGHDSESSIONNOTES);
    layoutIdToIndex.put(R.layout.dialog_hint_screen, LAYOUT_DIALOGHINTSCREEN);
    layoutIdToIndex.put(R.layout.dialog_interactions, LAYOUT_DIALOGINTERACTIONS);
    layoutIdToIndex.put(R.layout.dialog_invite, LAYOUT_DIALOGINVITE);
    layoutIdToIndex.put(R.layout.dialog_personal_key, LAYOUT_DIALOGPERSONALKEY);
    layoutIdToIndex.put(R.layout.dialog_progress_bar, LAYOUT_DIALOGPROGRESSBAR);
    layoutIdToIndex.put(R.layout.dialog_radio_list_view, LAYOUT_DIALOGRADIOLISTVIEW);
    layoutIdToIndex.put(R.layout.dialog_recording_file_size, LAYOUT_DIALOGRECORDINGFILESIZE);
    layoutIdToIndex.put(R.layout.dialog_recording_files_storage_path, LAYOUT_DIALOGRECORDINGFILESSTORAGEPATH);
    layoutIdToIndex.put(R.layout.dialog_rename, LAYOUT_DIALOGRENAME);
    layoutIdToIndex.put(R.layout.dialog_sd_card_permission, LAYOUT_DIALOGSDCARDPERMISSION);
    layoutIdToIndex.put(R.layout.dialog_session_interaction_sub_sheet, LAYOUT_DIALOGSESSIONINTERACTIONSUBSHEET);
    layoutIdToIndex.put(R.layout.dialog_session_interactions, LAYOUT_DIALOGSESSIONINTERACTIONS);
    layoutIdToIndex.put(R.layout.dialog_single_button_alert, LAYOUT_DIALOGSINGLEBUTTONALERT);
    layoutIdToIndex.put(R.layout.dialog_sms_invite, LAYOUT_DIALOGSMSINVITE);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_colors, LAYOUT_DIALOGTABWHITEBOARDCOLORS);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_eraser, LAYOUT_DIALOGTABWHITEBOARDERASER);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_highlighter, LAYOUT_DIALOGTABWHITEBOARDHIGHLIGHTER);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_opacity, LAYOUT_DIALOGTABWHITEBOARDOPACITY);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_pen, LAYOUT_DIALOGTABWHITEBOARDPEN);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_shapes, LAYOUT_DIALOGTABWHITEBOARDSHAPES);
    layoutIdToIndex.put(R.layout.dialog_tab_white_board_text, LAYOUT_DIALOGTABWHITEBOARDTEXT);
    layoutIdToIndex.put(R.layout.dialog_text_font_and_size_dialog, LAYOUT_DIALOGTEXTFONTANDSIZEDIALOG);
    layoutIdToIndex.put(R.layout.dialog_timezone, LAYOUT_DIALOGTIMEZONE);
    layoutIdToIndex.put(R.layout.dialog_uac, LAYOUT_DIALOGUAC);
    layoutIdToIndex.put(R.layout.dialog_uac_credentials, LAYOUT_DIALOGUACCREDENTIALS);
    layoutIdToIndex.put(R.layout.dialog_white_board_eraser, LAYOUT_DIALOGWHITEBOARDERASER);
    layoutIdToIndex.put(R.layout.dialog_white_board_pen, LAYOUT_DIALOGWHITEBOARDPEN);
    layoutIdToIndex.put(R.layout.fragment_favorites, LAYOUT_FRAGMENTFAVORITES);
    layoutIdToIndex.put(R.layout.fragment_file_access_download, LAYOUT_FRAGMENTFILEACCESSDOWNLOAD);
    layoutIdToIndex.put(R.layout.fragment_file_access_menu_options, LAYOUT_FRAGMENTFILEACCESSMENUOPTIONS);
    layoutIdToIndex.put(R.layout.fragment_file_access_more_options, LAYOUT_FRAGMENTFILEACCESSMOREOPTIONS);
    layoutIdToIndex.put(R.layout.fragment_file_access_upload, LAYOUT_FRAGMENTFILEACCESSUPLOAD);
    layoutIdToIndex.put(R.layout.fragment_ft_local, LAYOUT_FRAGMENTFTLOCAL);
    layoutIdToIndex.put(R.layout.fragment_ft_remote, LAYOUT_FRAGMENTFTREMOTE);
    layoutIdToIndex.put(R.layout.fragment_help_answer, LAYOUT_FRAGMENTHELPANSWER);
    layoutIdToIndex.put(R.layout.fragment_help_questions, LAYOUT_FRAGMENTHELPQUESTIONS);
    layoutIdToIndex.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    layoutIdToIndex.put(R.layout.fragment_login_hd, LAYOUT_FRAGMENTLOGINHD);
    layoutIdToIndex.put(R.layout.fragment_remote_support, LAYOUT_FRAGMENTREMOTESUPPORT);
    layoutIdToIndex.put(R.layout.fragment_remote_support_home, LAYOUT_FRAGMENTREMOTESUPPORTHOME);
    layoutIdToIndex.put(R.layout.fragment_sessions, LAYOUT_FRAGMENTSESSIONS);
    layoutIdToIndex.put(R.layout.fragment_settings_hd, LAYOUT_FRAGMENTSETTINGSHD);
    layoutIdToIndex.put(R.layout.fragment_share_files, LAYOUT_FRAGMENTSHAREFILES);
    layoutIdToIndex.put(R.layout.fragment_sso_hd, LAYOUT_FRAGMENTSSOHD);
    layoutIdToIndex.put(R.layout.fragment_techicians, LAYOUT_FRAGMENTTECHICIANS);
    layoutIdToIndex.put(R.layout.fragment_white_board, LAYOUT_FRAGMENTWHITEBOARD);
    layoutIdToIndex.put(R.layout.fragment_white_board_tab, LAYOUT_FRAGMENTWHITEBOARDTAB);
    layoutIdToIndex.put(R.layout.item_bottom_bar_heading, LAYOUT_ITEMBOTTOMBARHEADING);
    layoutIdToIndex.put(R.layout.item_bottom_bar_separator, LAYOUT_ITEMBOTTOMBARSEPARATOR);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_arrow, LAYOUT_ITEMBOTTOMBARTYPEARROW);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_image, LAYOUT_ITEMBOTTOMBARTYPEIMAGE);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_monitor_name, LAYOUT_ITEMBOTTOMBARTYPEMONITORNAME);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_radio_button, LAYOUT_ITEMBOTTOMBARTYPERADIOBUTTON);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_resolution, LAYOUT_ITEMBOTTOMBARTYPERESOLUTION);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_side_text, LAYOUT_ITEMBOTTOMBARTYPESIDETEXT);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_switch, LAYOUT_ITEMBOTTOMBARTYPESWITCH);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_switch_monitor, LAYOUT_ITEMBOTTOMBARTYPESWITCHMONITOR);
    layoutIdToIndex.put(R.layout.item_bottom_bar_type_touch_mode, LAYOUT_ITEMBOTTOMBARTYPETOUCHMODE);
    layoutIdToIndex.put(R.layout.item_bottom_dialog_separator, LAYOUT_ITEMBOTTOMDIALOGSEPARATOR);
    layoutIdToIndex.put(R.layout.item_breadcrumb, LAYOUT_ITEMBREADCRUMB);
    layoutIdToIndex.put(R.layout.item_chat_received_message, LAYOUT_ITEMCHATRECEIVEDMESSAGE);
    layoutIdToIndex.put(R.layout.item_chat_send_message, LAYOUT_ITEMCHATSENDMESSAGE);
    layoutIdToIndex.put(R.layout.item_comments, LAYOUT_ITEMCOMMENTS);
    layoutIdToIndex.put(R.layout.item_comments_received, LAYOUT_ITEMCOMMENTSRECEIVED);
    layoutIdToIndex.put(R.layout.item_country_code, LAYOUT_ITEMCOUNTRYCODE);
    layoutIdToIndex.put(R.layout.item_custom_list_dialog, LAYOUT_ITEMCUSTOMLISTDIALOG);
    layoutIdToIndex.put(R.layout.item_department, LAYOUT_ITEMDEPARTMENT);
    layoutIdToIndex.put(R.layout.item_favorite, LAYOUT_ITEMFAVORITE);
    layoutIdToIndex.put(R.layout.item_file_access_list, LAYOUT_ITEMFILEACCESSLIST);
    layoutIdToIndex.put(R.layout.item_file_access_more_option, LAYOUT_ITEMFILEACCESSMOREOPTION);
    layoutIdToIndex.put(R.layout.item_ft, LAYOUT_ITEMFT);
    layoutIdToIndex.put(R.layout.item_help, LAYOUT_ITEMHELP);
    layoutIdToIndex.put(R.layout.item_hint, LAYOUT_ITEMHINT);
    layoutIdToIndex.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    layoutIdToIndex.put(R.layout.item_menu_list_dialog, LAYOUT_ITEMMENULISTDIALOG);
    layoutIdToIndex.put(R.layout.item_radio_button_selection, LAYOUT_ITEMRADIOBUTTONSELECTION);
    layoutIdToIndex.put(R.layout.item_scroll_icon, LAYOUT_ITEMSCROLLICON);
    layoutIdToIndex.put(R.layout.item_session_utility_content, LAYOUT_ITEMSESSIONUTILITYCONTENT);
    layoutIdToIndex.put(R.layout.item_sessions, LAYOUT_ITEMSESSIONS);
    layoutIdToIndex.put(R.layout.item_settings_check_box, LAYOUT_ITEMSETTINGSCHECKBOX);
    layoutIdToIndex.put(R.layout.item_settings_check_box_hd, LAYOUT_ITEMSETTINGSCHECKBOXHD);
    layoutIdToIndex.put(R.layout.item_settings_content, LAYOUT_ITEMSETTINGSCONTENT);
    layoutIdToIndex.put(R.layout.item_settings_content_hd, LAYOUT_ITEMSETTINGSCONTENTHD);
    layoutIdToIndex.put(R.layout.item_settings_divider, LAYOUT_ITEMSETTINGSDIVIDER);
    layoutIdToIndex.put(R.layout.item_settings_heading, LAYOUT_ITEMSETTINGSHEADING);
    layoutIdToIndex.put(R.layout.item_settings_profile, LAYOUT_ITEMSETTINGSPROFILE);
    layoutIdToIndex.put(R.layout.item_settings_version, LAYOUT_ITEMSETTINGSVERSION);
    layoutIdToIndex.put(R.layout.item_spinner_wb_tab_text, LAYOUT_ITEMSPINNERWBTABTEXT);
    layoutIdToIndex.put(R.layout.item_switch_monitor, LAYOUT_ITEMSWITCHMONITOR);
    layoutIdToIndex.put(R.layout.item_username, LAYOUT_ITEMUSERNAME);
    // Written with the full package name, but this is the same R class as on the other lines,
    // since this file is in com.fennetra.viewer.
    layoutIdToIndex.put(com.fennetra.viewer.R.layout.item_whiteboard_pen_colors, LAYOUT_ITEMWHITEBOARDPENCOLORS);
    layoutIdToIndex.put(R.layout.item_whiteboard_tab_colors, LAYOUT_ITEMWHITEBOARDTABCOLORS);
    layoutIdToIndex.put(R.layout.item_whiteboard_tab_shapes, LAYOUT_ITEMWHITEBOARDTABSHAPES);
    layoutIdToIndex.put(R.layout.layout_bottom_toolbar, LAYOUT_LAYOUTBOTTOMTOOLBAR);
    layoutIdToIndex.put(R.layout.layout_button_comments_wave_loader, LAYOUT_LAYOUTBUTTONCOMMENTSWAVELOADER);
    layoutIdToIndex.put(R.layout.layout_button_wave_loader, LAYOUT_LAYOUTBUTTONWAVELOADER);
    layoutIdToIndex.put(R.layout.layout_chat_edit_field, LAYOUT_LAYOUTCHATEDITFIELD);
    layoutIdToIndex.put(R.layout.layout_file_access_download_or_delete_bar, LAYOUT_LAYOUTFILEACCESSDOWNLOADORDELETEBAR);
    layoutIdToIndex.put(R.layout.layout_file_access_download_progress_bar, LAYOUT_LAYOUTFILEACCESSDOWNLOADPROGRESSBAR);
    layoutIdToIndex.put(R.layout.layout_file_access_selected_files, LAYOUT_LAYOUTFILEACCESSSELECTEDFILES);
    layoutIdToIndex.put(R.layout.layout_file_access_upload_bar, LAYOUT_LAYOUTFILEACCESSUPLOADBAR);
    layoutIdToIndex.put(R.layout.layout_file_access_upload_progress_bar, LAYOUT_LAYOUTFILEACCESSUPLOADPROGRESSBAR);
    layoutIdToIndex.put(R.layout.layout_files_selected_strip, LAYOUT_LAYOUTFILESSELECTEDSTRIP);
    layoutIdToIndex.put(R.layout.layout_free_trail_banner, LAYOUT_LAYOUTFREETRAILBANNER);
    layoutIdToIndex.put(R.layout.layout_ft_hint, LAYOUT_LAYOUTFTHINT);
    layoutIdToIndex.put(R.layout.layout_functional_keyboard, LAYOUT_LAYOUTFUNCTIONALKEYBOARD);
    layoutIdToIndex.put(R.layout.layout_gear_icon, LAYOUT_LAYOUTGEARICON);
    layoutIdToIndex.put(R.layout.layout_hint_view_pager, LAYOUT_LAYOUTHINTVIEWPAGER);
    layoutIdToIndex.put(R.layout.layout_keyboard_arrow_keys, LAYOUT_LAYOUTKEYBOARDARROWKEYS);
    layoutIdToIndex.put(R.layout.layout_mobile_navigation_buttons, LAYOUT_LAYOUTMOBILENAVIGATIONBUTTONS);
    layoutIdToIndex.put(R.layout.layout_mouse_buttons, LAYOUT_LAYOUTMOUSEBUTTONS);
    layoutIdToIndex.put(R.layout.layout_scroll_icon, LAYOUT_LAYOUTSCROLLICON);
    layoutIdToIndex.put(R.layout.layout_search, LAYOUT_LAYOUTSEARCH);
    layoutIdToIndex.put(R.layout.layout_session_loader, LAYOUT_LAYOUTSESSIONLOADER);
    layoutIdToIndex.put(R.layout.layout_share_files_additional_settings, LAYOUT_LAYOUTSHAREFILESADDITIONALSETTINGS);
    layoutIdToIndex.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    layoutIdToIndex.put(R.layout.layout_toolbar_dialog_view, LAYOUT_LAYOUTTOOLBARDIALOGVIEW);
    layoutIdToIndex.put(R.layout.layout_toolbar_functional_keys, LAYOUT_LAYOUTTOOLBARFUNCTIONALKEYS);
  }

  /**
   * Builds bindings for indices 1 to 50, with the index already taken from layoutIdToIndex and the
   * root's tag already read by b. Each case compares the tag with the exact string for its
   * layout's default resource folder. A null tag simply fails that equals test, so a direct caller
   * passing null gets IllegalArgumentException ending in "Received: null", not the
   * RuntimeException that b throws for a missing tag.
   */
  public static ViewDataBinding createFirstRangeBinding(int localizedLayoutId, View view,
      Object tag) {
    // All 50 indices of this range have a case, and every case either returns or throws. Execution
    // can leave the switch only for an index outside 1 to 50.
    switch (localizedLayoutId) {
      // Short form: only the tag is checked here, and all work on the view tree is left to the
      // binding's single-argument constructor. For index 1 the tag must be exactly
      // "layout/activity_country_code_0". A tag written for any other layout file throws.
      case LAYOUT_ACTIVITYCOUNTRYCODE: {
        if ("layout/activity_country_code_0".equals(tag)) {
          return new FileListBinding2(view);
        }
        // The message names the expected layout and the tag actually received, so a view inflated
        // from a different file than its registered id shows up directly in the exception text.
        throw new IllegalArgumentException("The tag for activity_country_code is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new ConnectionFormBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFILEACCESS: {
        // In the mapped cases the test is inverted, so the throw comes first and the mapping below
        // runs only for the expected tag. The outcome is the same as the positive test used in the
        // short form.
        if (!"layout/activity_file_access_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_file_access is invalid. Received: " + tag);
        }
        // mapBindings walks the view tree under the root and fills an array of exactly 8 entries.
        // Slot 0 is the root and the other views land in slots fixed by the layout and
        // sViewsWithIds. The includes described by includedLayouts arrive as ready binding
        // objects, slots 2 and 3 here. The count must exceed the highest slot read below, or that
        // array access fails.
        Object[] bindings = ViewDataBinding.mapBindings(view, 8, ActivityFileAccessBinding.includedLayouts, ActivityFileAccessBinding.sViewsWithIds);
        // Each cast names the widget class the layout declares for that slot. If the inflated tree
        // differs, the cast throws ClassCastException before any binding object exists.
        AppCompatButton button = (AppCompatButton) bindings[6];
        FrameLayout layout = (FrameLayout) bindings[7];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
        TextRelativeBinding downloadProgress = (TextRelativeBinding) bindings[3];
        RelativeLayout layout1 = (RelativeLayout) bindings[0];
        LinearLayoutCompat compat1 = (LinearLayoutCompat) bindings[4];
        TextRowBinding uploadProgress = (TextRowBinding) bindings[2];
        AppCompatTextView view1 = (AppCompatTextView) bindings[5];
        // Arguments follow the constructor's parameter order, not slot order. After the null and
        // the root view, the mapped objects go in as slots 6, 7, 1, 3, 0, 4, 2, 5, so moving a
        // view to another slot in the layout needs the matching change in this list.
        ActivityFileAccessBinding binding = new ActivityFileAccessBinding(null, view, button, layout, compat, downloadProgress, layout1, compat1, uploadProgress, view1);
        // -1L turns on every bit of the 64-bit flag word, so no expression of the binding starts
        // out marked as current.
        binding.mDirtyFlags = -1L;
        // Tags on views the binding keeps are reset to null after construction, because the
        // binding now references these views directly.
        binding.buttonRow.setTag(null);
        // Each include binding, read back from the new object, is linked to this outer binding
        // through mContainingBinding. The null check covers a slot that mapBindings left empty.
        ViewDataBinding downloadInclude = binding.actionBar;
        if (downloadInclude != null) {
          downloadInclude.mContainingBinding = binding;
        }
        binding.footerRoot.setTag(null);
        ViewDataBinding uploadInclude = binding.footer;
        if (uploadInclude != null) {
          uploadInclude.mContainingBinding = binding;
        }
        // setRootTag records this binding on the root view, which is where the library looks when
        // asked for the binding that owns an existing view.
        binding.setRootTag(view);
        // invalidateAll comes last, once flags, tags and include links are set, so the rebind it
        // requests runs against a fully wired binding.
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ACTIVITYFILETRANSFER: {
        if (!"layout/activity_file_transfer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_file_transfer is invalid. Received: " + tag);
        }
        // The includes argument is null because this layout has no include slots, so all eight
        // slots are plain views. Slot 0, the RelativeLayout root, also goes to the constructor and
        // is reached again through rootLayout when its tag is cleared.
        Object[] bindings = ViewDataBinding.mapBindings(view, 8, null, TabToolbarImplBinding.sViewsWithIds);
        RelativeLayout layout = (RelativeLayout) bindings[0];
        AppCompatButton button = (AppCompatButton) bindings[7];
        FrameLayout layout1 = (FrameLayout) bindings[5];
        LinearLayout layout2 = (LinearLayout) bindings[6];
        TabLayout layout3 = (TabLayout) bindings[4];
        Toolbar toolbar = (Toolbar) bindings[1];
        TextView view1 = (TextView) bindings[3];
        TextView view2 = (TextView) bindings[2];
        TabToolbarImplBinding binding = new TabToolbarImplBinding(null, view, layout, button, layout1, layout2, layout3, toolbar, view1, view2);
        binding.mDirtyFlags = -1L;
        binding.rootLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      // Indices 5 to 18 all use the short form. For them this method does nothing beyond the tag
      // test; no flags, tags or include links are set here.
      case LAYOUT_ACTIVITYFORGOTPASSWORD: {
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new FragmentTransferBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new WaveLoaderLayoutBinding2(view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new ToolbarTrialBannerBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINVITE: {
        if ("layout/activity_invite_0".equals(tag)) {
          return new ToolbarButtonFormBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYLOGINHD: {
        if ("layout/activity_login_hd_0".equals(tag)) {
          return new IconFrameBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_login_hd is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSCHEDULE: {
        if ("layout/activity_schedule_0".equals(tag)) {
          return new FormWithToolbarBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_schedule is invalid. Received: " + tag);
      }
      // As in every case here, the match is on the full string, including the "layout/" folder
      // prefix and the "_0" suffix. The same file name from another resource folder does not match
      // and throws.
      case LAYOUT_ACTIVITYSESSION: {
        if ("layout/activity_session_0".equals(tag)) {
          return new SessionBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_session is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSESSIONRECORDING: {
        if ("layout/activity_session_recording_0".equals(tag)) {
          return new ToolbarSettingsBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_session_recording is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSESSIONSETTINGS: {
        if ("layout/activity_session_settings_0".equals(tag)) {
          return new ActivitySessionSettingsBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_session_settings is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSESSIONSUMMARY: {
        if ("layout/activity_session_summary_0".equals(tag)) {
          return new ActivitySessionSummaryBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_session_summary is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSETTINGS: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new ActivitySettingsBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSSOWEBVIEW: {
        if ("layout/activity_sso_web_view_0".equals(tag)) {
          return new ActivitySsoWebViewBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_sso_web_view is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYTWOSTEPAUTH: {
        if ("layout/activity_two_step_auth_0".equals(tag)) {
          return new ActivityTwoStepAuthBinding(view);
        }
        throw new IllegalArgumentException("The tag for activity_two_step_auth is invalid. Received: " + tag);
      }
      // Last short-form case of this method; from index 19 up to 50, every case maps its child
      // views here.
      case LAYOUT_DIALOGADDRENAMEGROUP: {
        if ("layout/dialog_add_rename_group_0".equals(tag)) {
          return new DialogAddRenameGroupBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_rename_group is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGBOTTOMLISTVIEW: {
        if (!"layout/dialog_bottom_list_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_bottom_list_view is invalid. Received: " + tag);
        }
        // Three slots: the RelativeLayout root at 0, a text view at 1 and the list at 2. The
        // constructor takes the list first, then the text.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, DialogBottomListViewBinding.sViewsWithIds);
        RecyclerView view1 = (RecyclerView) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        DialogBottomListViewBinding binding = new DialogBottomListViewBinding(null, view, view1, view2);
        // The root's tag is reset on the next line through a cast of slot 0, since no field of
        // this binding is used to reach the root.
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGCAPTCHAVERIFICATION: {
        if (!"layout/dialog_captcha_verification_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_captcha_verification is invalid. Received: " + tag);
        }
        // Slot 1 holds a WebView and slot 2 a ProgressBar under the RelativeLayout root.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, WebViewBinding.sViewsWithIds);
        WebView view1 = (WebView) bindings[1];
        ProgressBar bar = (ProgressBar) bindings[2];
        // This constructor takes the root view first and null last, the reverse of the (null,
        // view, ...) order most bindings here use. Its flag field is named dirtyFlags, because
        // each binding class defines its own field names.
        WebViewBinding binding = new WebViewBinding(view, view1, bar, null);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGCHAT: {
        if (!"layout/dialog_chat_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_chat is invalid. Received: " + tag);
        }
        // Thirteen slots, 0 to 12, under a RelativeLayout root, with image views at 3 and 9, three
        // RelativeLayouts and a RecyclerView at 12.
        Object[] bindings = ViewDataBinding.mapBindings(view, 13, null, ChatBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[9];
        RelativeLayout layout = (RelativeLayout) bindings[0];
        View view2 = (View) bindings[4];
        AppCompatEditText text = (AppCompatEditText) bindings[8];
        AppCompatImageView view3 = (AppCompatImageView) bindings[3];
        RelativeLayout layout1 = (RelativeLayout) bindings[7];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[5];
        AppCompatCheckedTextView view4 = (AppCompatCheckedTextView) bindings[6];
        RelativeLayout layout2 = (RelativeLayout) bindings[1];
        ProgressBar bar = (ProgressBar) bindings[11];
        RecyclerView view5 = (RecyclerView) bindings[12];
        AppCompatTextView view6 = (AppCompatTextView) bindings[2];
        AppCompatTextView view7 = (AppCompatTextView) bindings[10];
        // The root from slot 0 is the fourth argument; its tag is reset below through the
        // contentLayout field rather than through a cast of slot 0.
        ChatBinding binding = new ChatBinding(null, view, view1, layout, text, view3, layout1, compat, view4, bar, view5, view6,
            view7);
        binding.dirtyFlags = -1L;
        binding.contentLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGCOMMENTSDESCRIPTION: {
        if (!"layout/dialog_comments_description_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_comments_description is invalid. Received: " + tag);
        }
        // Passing IncludeHostBinding.includedLayouts makes mapBindings return slot 2 as a
        // RelativeLayoutBinding object instead of a view. That binding is the only mapped object
        // this constructor receives.
        Object[] bindings = ViewDataBinding.mapBindings(view, 7, IncludeHostBinding.includedLayouts, IncludeHostBinding.sViewsWithIds);
        AppCompatTextView view1 = (AppCompatTextView) bindings[6];
        RelativeLayoutBinding loader = (RelativeLayoutBinding) bindings[2];
        TextInputLayout layout = (TextInputLayout) bindings[4];
        TextInputEditText text = (TextInputEditText) bindings[5];
        TextView view2 = (TextView) bindings[3];
        IncludeHostBinding binding = new IncludeHostBinding(null, view, loader);
        binding.dirtyFlags = -1L;
        // The include is read back from includedBinding and linked to this outer binding. Two
        // container tags are then reset: the RelativeLayout root at slot 0 and the
        // LinearLayoutCompat at slot 1.
        ViewDataBinding include = (RelativeLayoutBinding) binding.includedBinding;
        if (include != null) {
          include.mContainingBinding = binding;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        ((LinearLayoutCompat) bindings[1]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGCONNECTIONPROGRESS: {
        if (!"layout/dialog_connection_progress_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_connection_progress is invalid. Received: " + tag);
        }
        // Five slots: RelativeLayout root, a LinearLayout at 1, a ProgressBar at 2 and text views
        // at 3 and 4. The text views reach the constructor as slot 4, then slot 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, DialogConnectionProgressBinding.sViewsWithIds);
        TextView view1 = (TextView) bindings[4];
        LinearLayout layout = (LinearLayout) bindings[1];
        ProgressBar bar = (ProgressBar) bindings[2];
        TextView view2 = (TextView) bindings[3];
        DialogConnectionProgressBinding binding = new DialogConnectionProgressBinding(null, view, view1, view2);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGCUSTOMALERT: {
        if (!"layout/dialog_custom_alert_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_custom_alert is invalid. Received: " + tag);
        }
        // Four text views fill slots 1 to 4 in the order set by
        // DialogCustomAlertBinding.sViewsWithIds. The constructor receives them as slots 3, 4, 1,
        // 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, DialogCustomAlertBinding.sViewsWithIds);
        AppCompatTextView view1 = (AppCompatTextView) bindings[3];
        AppCompatTextView view2 = (AppCompatTextView) bindings[4];
        AppCompatTextView view3 = (AppCompatTextView) bindings[1];
        AppCompatTextView view4 = (AppCompatTextView) bindings[2];
        DialogCustomAlertBinding binding = new DialogCustomAlertBinding(null, view, view1, view2, view3, view4);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGCUSTOMLIST: {
        if (!"layout/dialog_custom_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_custom_list is invalid. Received: " + tag);
        }
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, TwoViewBinding.sViewsWithIds);
        RecyclerView view1 = (RecyclerView) bindings[2];
        TextView view2 = (TextView) bindings[1];
        // This constructor form takes an int, the root view and null. The casts above still check
        // each slot's widget type before it runs.
        TwoViewBinding binding = new TwoViewBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGEMAILINVITE: {
        if (!"layout/dialog_email_invite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_email_invite is invalid. Received: " + tag);
        }
        // Two image views at slots 1 and 2, and a TextInputLayout at 3 that holds the edit text at
        // 4.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, InputFieldBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[2];
        TextInputEditText text = (TextInputEditText) bindings[4];
        TextInputLayout layout = (TextInputLayout) bindings[3];
        AppCompatImageView view2 = (AppCompatImageView) bindings[1];
        InputFieldBinding binding = new InputFieldBinding(null, view, view1, text, layout, view2);
        // The root here is a ScrollView, and the reset on the next line casts slot 0 to that type.
        // A layout variant with another root class would throw ClassCastException there.
        binding.mDirtyFlags = -1L;
        ((ScrollView) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGFTFETCHINGFILES: {
        if (!"layout/dialog_ft_fetching_files_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_ft_fetching_files is invalid. Received: " + tag);
        }
        // Two slots only: the LinearLayout root and one text view at 1.
        Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, SingleItemBinding.sViewsWithIds);
        AppCompatTextView view1 = (AppCompatTextView) bindings[1];
        SingleItemBinding binding = new SingleItemBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGFTPROGRESS: {
        if (!"layout/dialog_ft_progress_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_ft_progress is invalid. Received: " + tag);
        }
        // This binding class exposes its id table as viewIds. Seven slots: text views at 1, 2, 4,
        // 5 and 6 around a progress indicator at 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, TransferProgressBinding.viewIds);
        TextView view1 = (TextView) bindings[6];
        LinearProgressIndicator indicator = (LinearProgressIndicator) bindings[3];
        TextView view2 = (TextView) bindings[1];
        TextView view3 = (TextView) bindings[2];
        TextView view4 = (TextView) bindings[4];
        TextView view5 = (TextView) bindings[5];
        TransferProgressBinding binding = new TransferProgressBinding(null, view, view1, indicator, view3, view4, view5);
        binding.mDirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGHDSESSIONNOTES: {
        if (!"layout/dialog_hd_session_notes_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_hd_session_notes is invalid. Received: " + tag);
        }
        // The includes table makes slot 2 a WaveLoaderBinding2. After construction it is linked to
        // this binding through the waveLoader field.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, WaveLoaderInputBinding.includes, WaveLoaderInputBinding.viewIds);
        WaveLoaderBinding2 loader = (WaveLoaderBinding2) bindings[2];
        TextInputEditText text = (TextInputEditText) bindings[4];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
        TextInputLayout layout = (TextInputLayout) bindings[3];
        WaveLoaderInputBinding binding = new WaveLoaderInputBinding(null, view, loader, text, compat, layout);
        binding.mDirtyFlags = -1L;
        ViewDataBinding include = binding.waveLoader;
        if (include != null) {
          include.mContainingBinding = binding;
        }
        // Two tags are reset: the view behind the container field and the RelativeLayout root at
        // slot 0. Slot 1 is the LinearLayoutCompat the constructor receives.
        binding.container.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGHINTSCREEN: {
        if (!"layout/dialog_hint_screen_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_hint_screen is invalid. Received: " + tag);
        }
        // Seven slots under the RelativeLayout root, which is passed as the sixth mapped argument.
        // A ViewPager sits at slot 3 and a CheckBox at slot 5, between layouts and a button.
        Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, FileAccessPagerImplBinding.sViewsWithIds);
        AppCompatButton button = (AppCompatButton) bindings[6];
        CheckBox box = (CheckBox) bindings[5];
        ImageView view1 = (ImageView) bindings[2];
        LinearLayout layout = (LinearLayout) bindings[4];
        LinearLayout layout1 = (LinearLayout) bindings[1];
        RelativeLayout layout2 = (RelativeLayout) bindings[0];
        ViewPager pager = (ViewPager) bindings[3];
        FileAccessPagerImplBinding binding = new FileAccessPagerImplBinding(null, view, button, box, view1, layout, layout1, layout2, pager);
        binding.mDirtyFlags = -1L;
        // The tag reset goes through the headerLayout field rather than through a cast of slot 0.
        binding.headerLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGINTERACTIONS: {
        if (!"layout/dialog_interactions_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_interactions is invalid. Received: " + tag);
        }
        // Eleven slots: check boxes at 5 and 9, radio buttons at 3 and 7, two LinearLayouts and
        // text views. Every slot is cast before the int-root-null constructor runs.
        Object[] bindings = ViewDataBinding.mapBindings(view, 11, null, FileTransferItemBinding.sViewsWithIds);
        TextView view1 = (TextView) bindings[10];
        CheckBox box = (CheckBox) bindings[9];
        CheckBox box1 = (CheckBox) bindings[5];
        LinearLayout layout = (LinearLayout) bindings[6];
        LinearLayout layout1 = (LinearLayout) bindings[2];
        RadioButton button = (RadioButton) bindings[7];
        RadioButton button1 = (RadioButton) bindings[3];
        TextView view2 = (TextView) bindings[8];
        TextView view3 = (TextView) bindings[4];
        TextView view4 = (TextView) bindings[1];
        FileTransferItemBinding binding = new FileTransferItemBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGINVITE: {
        if (!"layout/dialog_invite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_invite is invalid. Received: " + tag);
        }
        // Four LinearLayoutCompat rows at slots 3 to 6 go to the constructor in slot order; slot 1
        // is a title text and slot 2 a plain View.
        Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, LinearLayoutsBinding.viewIds);
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[3];
        LinearLayoutCompat compat1 = (LinearLayoutCompat) bindings[4];
        LinearLayoutCompat compat2 = (LinearLayoutCompat) bindings[5];
        LinearLayoutCompat compat3 = (LinearLayoutCompat) bindings[6];
        View view1 = (View) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        LinearLayoutsBinding binding = new LinearLayoutsBinding(null, view, compat, compat1, compat2, compat3);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGPERSONALKEY: {
        if (!"layout/dialog_personal_key_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_personal_key is invalid. Received: " + tag);
        }
        // Eighteen slots, 0 to 17, the largest table in this method. The constructor takes its
        // views in parameter order, starting with slots 16, 17 and 15.
        Object[] bindings = ViewDataBinding.mapBindings(view, 18, null, FormBinding2.viewIds);
        TextView view1 = (TextView) bindings[16];
        TextView view2 = (TextView) bindings[17];
        CheckBox box = (CheckBox) bindings[15];
        TextInputEditText text = (TextInputEditText) bindings[14];
        TextInputEditText text1 = (TextInputEditText) bindings[12];
        TextInputEditText text2 = (TextInputEditText) bindings[5];
        ImageView view3 = (ImageView) bindings[8];
        RelativeLayout layout = (RelativeLayout) bindings[7];
        RelativeLayout layout1 = (RelativeLayout) bindings[9];
        TextInputLayout layout2 = (TextInputLayout) bindings[13];
        TextInputLayout layout3 = (TextInputLayout) bindings[11];
        TextInputLayout layout4 = (TextInputLayout) bindings[4];
        LinearLayout layout5 = (LinearLayout) bindings[2];
        RelativeLayout layout6 = (RelativeLayout) bindings[6];
        TextView view4 = (TextView) bindings[10];
        TextView view5 = (TextView) bindings[3];
        TextView view6 = (TextView) bindings[1];
        FormBinding2 binding = new FormBinding2(null, view, view1, view2, box, text, text1, text2, view3, layout, layout1,
            layout2, layout3, layout4, layout5, view4, view6);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGPROGRESSBAR: {
        if (!"layout/dialog_progress_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_progress_bar is invalid. Received: " + tag);
        }
        // Three slots: a ProgressBar at 1 and a text view at 2 under a RelativeLayout root.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, TextItemBinding.viewIds);
        ProgressBar bar = (ProgressBar) bindings[1];
        AppCompatTextView view1 = (AppCompatTextView) bindings[2];
        TextItemBinding binding = new TextItemBinding(null, view, view1);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGRADIOLISTVIEW: {
        if (!"layout/dialog_radio_list_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_radio_list_view is invalid. Received: " + tag);
        }
        // Same three-slot shape as dialog_bottom_list_view, with text at 1 and list at 2. It is
        // built through the int-root-null constructor and the viewsWithIds table.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, SimpleEntryBinding.viewsWithIds);
        RecyclerView view1 = (RecyclerView) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        SimpleEntryBinding binding = new SimpleEntryBinding(0, view, null);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGRECORDINGFILESIZE: {
        if (!"layout/dialog_recording_file_size_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_recording_file_size is invalid. Received: " + tag);
        }
        // Eight slots: three text views at 1, 4 and 5, and a TextInputLayout at 2 holding its edit
        // text at 3. The two buttons at 6 and 7 are the first two constructor arguments.
        Object[] bindings = ViewDataBinding.mapBindings(view, 8, null, ButtonInputItemBinding.viewsWithIds);
        AppCompatButton button = (AppCompatButton) bindings[6];
        AppCompatButton button1 = (AppCompatButton) bindings[7];
        TextInputEditText text = (TextInputEditText) bindings[3];
        TextInputLayout layout = (TextInputLayout) bindings[2];
        AppCompatTextView view1 = (AppCompatTextView) bindings[4];
        AppCompatTextView view2 = (AppCompatTextView) bindings[5];
        AppCompatTextView view3 = (AppCompatTextView) bindings[1];
        ButtonInputItemBinding binding = new ButtonInputItemBinding(null, view, button, button1, text, view2);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGRECORDINGFILESSTORAGEPATH: {
        if (!"layout/dialog_recording_files_storage_path_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_recording_files_storage_path is invalid. Received: " + tag);
        }
        // Eight slots: text views at 1, 2, 5, 6 and 7, and a TextInputLayout at 3 with its edit
        // text at 4. The constructor starts with slots 6 and 7.
        Object[] bindings = ViewDataBinding.mapBindings(view, 8, null, InputFormItemBinding.viewsWithIds);
        AppCompatTextView view1 = (AppCompatTextView) bindings[6];
        AppCompatTextView view2 = (AppCompatTextView) bindings[7];
        TextInputEditText text = (TextInputEditText) bindings[4];
        TextInputLayout layout = (TextInputLayout) bindings[3];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        AppCompatTextView view4 = (AppCompatTextView) bindings[5];
        AppCompatTextView view5 = (AppCompatTextView) bindings[1];
        InputFormItemBinding binding = new InputFormItemBinding(null, view, view1, view2, text, layout, view3, view4);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGRENAME: {
        if (!"layout/dialog_rename_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
        }
        // Six slots: a title at 1, a TextInputLayout at 2 with its edit text at 3, and text views
        // at 4 and 5 that open the constructor's arguments.
        Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, SearchRowBinding.sViewsWithIds);
        TextView view1 = (TextView) bindings[4];
        TextView view2 = (TextView) bindings[5];
        TextInputEditText text = (TextInputEditText) bindings[3];
        TextInputLayout layout = (TextInputLayout) bindings[2];
        TextView view3 = (TextView) bindings[1];
        SearchRowBinding binding = new SearchRowBinding(null, view, view1, view2, text, layout, view3);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGSDCARDPERMISSION: {
        if (!"layout/dialog_sd_card_permission_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_sd_card_permission is invalid. Received: " + tag);
        }
        // Five slots, all text views after the LinearLayout root; slots 3 and 4 are the pair the
        // constructor receives.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, DialogTextBinding.sViewsWithIds);
        TextView view1 = (TextView) bindings[3];
        TextView view2 = (TextView) bindings[4];
        TextView view3 = (TextView) bindings[1];
        TextView view4 = (TextView) bindings[2];
        DialogTextBinding binding = new DialogTextBinding(null, view, view1, view2);
        binding.mDirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGSESSIONINTERACTIONSUBSHEET: {
        if (!"layout/dialog_session_interaction_sub_sheet_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_session_interaction_sub_sheet is invalid. Received: " + tag);
        }
        // Eight slots. The RelativeLayout root at slot 0 is the one mapped view this constructor
        // receives, and its tag is reset through the relativeLayout field.
        Object[] bindings = ViewDataBinding.mapBindings(view, 8, null, OverlayBinding.sViewsWithIds);
        RelativeLayout layout = (RelativeLayout) bindings[0];
        TextView view1 = (TextView) bindings[3];
        AppCompatImageView view2 = (AppCompatImageView) bindings[2];
        AppCompatCheckBox box = (AppCompatCheckBox) bindings[7];
        AppCompatImageView view3 = (AppCompatImageView) bindings[5];
        RelativeLayout layout1 = (RelativeLayout) bindings[4];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
        TextView view4 = (TextView) bindings[6];
        OverlayBinding binding = new OverlayBinding(null, view, layout);
        binding.mDirtyFlags = -1L;
        binding.relativeLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGSESSIONINTERACTIONS: {
        if (!"layout/dialog_session_interactions_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_session_interactions is invalid. Received: " + tag);
        }
        // Thirteen slots under a RelativeLayout root. As in the sub-sheet case, only the root is
        // passed on, and it is reset through relativeLayout.
        Object[] bindings = ViewDataBinding.mapBindings(view, 13, null, PanelBinding.sViewsWithIds);
        RelativeLayout layout = (RelativeLayout) bindings[0];
        AppCompatImageView view1 = (AppCompatImageView) bindings[2];
        AppCompatImageView view2 = (AppCompatImageView) bindings[6];
        AppCompatImageView view3 = (AppCompatImageView) bindings[8];
        AppCompatImageView view4 = (AppCompatImageView) bindings[12];
        RelativeLayout layout1 = (RelativeLayout) bindings[1];
        LinearLayout layout2 = (LinearLayout) bindings[4];
        RelativeLayout layout3 = (RelativeLayout) bindings[7];
        LinearLayout layout4 = (LinearLayout) bindings[10];
        RadioButton button = (RadioButton) bindings[5];
        RadioButton button1 = (RadioButton) bindings[11];
        TextView view5 = (TextView) bindings[3];
        TextView view6 = (TextView) bindings[9];
        PanelBinding binding = new PanelBinding(null, view, layout);
        binding.mDirtyFlags = -1L;
        binding.relativeLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGSINGLEBUTTONALERT: {
        if (!"layout/dialog_single_button_alert_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_single_button_alert is invalid. Received: " + tag);
        }
        // Four slots: three text views at 1 to 3, passed as slots 3, 1, 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, DialogSingleButtonAlertBinding.sViewsWithIds);
        AppCompatTextView view1 = (AppCompatTextView) bindings[3];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        DialogSingleButtonAlertBinding binding = new DialogSingleButtonAlertBinding(null, view, view1, view2, view3);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGSMSINVITE: {
        if (!"layout/dialog_sms_invite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_sms_invite is invalid. Received: " + tag);
        }
        // Nine slots: two TextInputLayouts at 3 and 7 with edit texts at 4 and 8, image views at 1
        // and 2, a text at 5, a plain View at 6, and a ScrollView root.
        Object[] bindings = ViewDataBinding.mapBindings(view, 9, null, DialogSmsInviteBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[2];
        TextInputEditText text = (TextInputEditText) bindings[4];
        TextInputEditText text1 = (TextInputEditText) bindings[8];
        TextInputLayout layout = (TextInputLayout) bindings[3];
        TextInputLayout layout1 = (TextInputLayout) bindings[7];
        AppCompatImageView view2 = (AppCompatImageView) bindings[1];
        View view3 = (View) bindings[6];
        AppCompatTextView view4 = (AppCompatTextView) bindings[5];
        DialogSmsInviteBinding binding = new DialogSmsInviteBinding(null, view, view1, text1, layout1, view2, view3, view4);
        binding.mDirtyFlags = -1L;
        ((ScrollView) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGTABWHITEBOARDCOLORS: {
        if (!"layout/dialog_tab_white_board_colors_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_colors is invalid. Received: " + tag);
        }
        // Three slots: an image at 1 and the colour list at 2 under a RelativeLayout root.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, DialogTabWhiteBoardColorsBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        RecyclerView view2 = (RecyclerView) bindings[2];
        DialogTabWhiteBoardColorsBinding binding = new DialogTabWhiteBoardColorsBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      // Eraser, highlighter and pen share one six-slot shape: image at 1, RelativeLayout at 2,
      // text at 3, SeekBar at 4 and ShapeableImageView at 5. Each reads its slots through its own
      // class's sViewsWithIds table.
      case LAYOUT_DIALOGTABWHITEBOARDERASER: {
        if (!"layout/dialog_tab_white_board_eraser_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_eraser is invalid. Received: " + tag);
        }
        Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, DialogTabWhiteBoardEraserBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        ShapeableImageView view2 = (ShapeableImageView) bindings[5];
        SeekBar bar = (SeekBar) bindings[4];
        RelativeLayout layout = (RelativeLayout) bindings[2];
        TextView view3 = (TextView) bindings[3];
        DialogTabWhiteBoardEraserBinding binding = new DialogTabWhiteBoardEraserBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      // Same slot shape as the eraser case; only the tag string, id table and binding class
      // differ.
      case LAYOUT_DIALOGTABWHITEBOARDHIGHLIGHTER: {
        if (!"layout/dialog_tab_white_board_highlighter_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_highlighter is invalid. Received: " + tag);
        }
        Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, DialogTabWhiteBoardHighlighterBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        ShapeableImageView view2 = (ShapeableImageView) bindings[5];
        SeekBar bar = (SeekBar) bindings[4];
        RelativeLayout layout = (RelativeLayout) bindings[2];
        TextView view3 = (TextView) bindings[3];
        DialogTabWhiteBoardHighlighterBinding binding = new DialogTabWhiteBoardHighlighterBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGTABWHITEBOARDOPACITY: {
        if (!"layout/dialog_tab_white_board_opacity_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_opacity is invalid. Received: " + tag);
        }
        // Five slots: image at 1, text views at 2 and 4, and the SeekBar between them at 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, DialogTabWhiteBoardOpacityBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        TextView view2 = (TextView) bindings[2];
        TextView view3 = (TextView) bindings[4];
        SeekBar bar = (SeekBar) bindings[3];
        DialogTabWhiteBoardOpacityBinding binding = new DialogTabWhiteBoardOpacityBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      // Third user of the six-slot shape shared with the eraser and highlighter cases.
      case LAYOUT_DIALOGTABWHITEBOARDPEN: {
        if (!"layout/dialog_tab_white_board_pen_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_pen is invalid. Received: " + tag);
        }
        Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, DialogTabWhiteBoardPenBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        ShapeableImageView view2 = (ShapeableImageView) bindings[5];
        SeekBar bar = (SeekBar) bindings[4];
        RelativeLayout layout = (RelativeLayout) bindings[2];
        TextView view3 = (TextView) bindings[3];
        DialogTabWhiteBoardPenBinding binding = new DialogTabWhiteBoardPenBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGTABWHITEBOARDSHAPES: {
        if (!"layout/dialog_tab_white_board_shapes_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_shapes is invalid. Received: " + tag);
        }
        // Four slots: image at 1, a SwitchCompat at 2 and the shapes list at 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, DialogTabWhiteBoardShapesBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        RecyclerView view2 = (RecyclerView) bindings[3];
        SwitchCompat compat = (SwitchCompat) bindings[2];
        DialogTabWhiteBoardShapesBinding binding = new DialogTabWhiteBoardShapesBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_DIALOGTABWHITEBOARDTEXT: {
        if (!"layout/dialog_tab_white_board_text_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tab_white_board_text is invalid. Received: " + tag);
        }
        // Ten slots: seven image views, at 1 and at 4 to 9, and text views at 2 and 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 10, null, DialogTabWhiteBoardTextBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[1];
        ImageView view2 = (ImageView) bindings[8];
        ImageView view3 = (ImageView) bindings[7];
        ImageView view4 = (ImageView) bindings[9];
        ImageView view5 = (ImageView) bindings[4];
        ImageView view6 = (ImageView) bindings[5];
        ImageView view7 = (ImageView) bindings[6];
        TextView view8 = (TextView) bindings[2];
        TextView view9 = (TextView) bindings[3];
        DialogTabWhiteBoardTextBinding binding = new DialogTabWhiteBoardTextBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
    }
    // Reached only for an index outside 1 to 50, which b never routes here; a direct caller would
    // get null.
    return null;
  }

  /**
   * Builds bindings for indices 51 to 100 under the same rules as createFirstRangeBinding: an
   * exact tag match, IllegalArgumentException on a mismatch, and null for an index outside its
   * range. Its cases run from dialog_text_font_and_size_dialog through item_ft.
   */
  public static ViewDataBinding createSecondRangeBinding(int localizedLayoutId, View view,
      Object tag) {
    // All 50 indices of this range have a case, and each one returns or throws.
    switch (localizedLayoutId) {
      // Indices 51 to 58 use the short form; the tag test is the only work done here for them.
      case LAYOUT_DIALOGTEXTFONTANDSIZEDIALOG: {
        if ("layout/dialog_text_font_and_size_dialog_0".equals(tag)) {
          return new DialogTextFontAndSizeDialogBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_text_font_and_size_dialog is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGTIMEZONE: {
        if ("layout/dialog_timezone_0".equals(tag)) {
          return new EditorBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_timezone is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGUAC: {
        if ("layout/dialog_uac_0".equals(tag)) {
          return new DialogUacBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_uac is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGUACCREDENTIALS: {
        if ("layout/dialog_uac_credentials_0".equals(tag)) {
          return new DialogUacCredentialsBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_uac_credentials is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGWHITEBOARDERASER: {
        if ("layout/dialog_white_board_eraser_0".equals(tag)) {
          return new DialogWhiteBoardEraserBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_white_board_eraser is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGWHITEBOARDPEN: {
        if ("layout/dialog_white_board_pen_0".equals(tag)) {
          return new DialogWhiteBoardPenBinding(view);
        }
        throw new IllegalArgumentException("The tag for dialog_white_board_pen is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFAVORITES: {
        if ("layout/fragment_favorites_0".equals(tag)) {
          return new FragmentFavoritesBinding2(view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFILEACCESSDOWNLOAD: {
        if ("layout/fragment_file_access_download_0".equals(tag)) {
          return new FileAccessBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_file_access_download is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFILEACCESSMENUOPTIONS: {
        if ("layout/fragment_file_access_menu_options_0".equals(tag)) {
          // Here the mapping sits inside the positive tag test. Two slots: a View root at 0, and a
          // TextView at 1 that is cast inline as the constructor's argument.
          Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, TextBinding.sViewsWithIds);
          TextBinding binding = new TextBinding(null, view, (TextView) bindings[1]);
          ((View) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for fragment_file_access_menu_options is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFILEACCESSMOREOPTIONS: {
        if ("layout/fragment_file_access_more_options_0".equals(tag)) {
          return new RecyclerTitleBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_file_access_more_options is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFILEACCESSUPLOAD: {
        if ("layout/fragment_file_access_upload_0".equals(tag)) {
          return new FileTransferBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_file_access_upload is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFTLOCAL: {
        if ("layout/fragment_ft_local_0".equals(tag)) {
          return new FileSelectionBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_ft_local is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFTREMOTE: {
        if ("layout/fragment_ft_remote_0".equals(tag)) {
          return new FileListLayoutBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_ft_remote is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHELPANSWER: {
        if ("layout/fragment_help_answer_0".equals(tag)) {
          return new WebProgressLayoutBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_help_answer is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHELPQUESTIONS: {
        if (!"layout/fragment_help_questions_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_help_questions is invalid. Received: " + tag);
        }
        // Two slots: the RelativeLayout root and a RecyclerView at 1.
        Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, RecyclerViewItemBinding.viewIds);
        RecyclerView view1 = (RecyclerView) bindings[1];
        RecyclerViewItemBinding binding = new RecyclerViewItemBinding(null, view, view1);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTHISTORY: {
        if (!"layout/fragment_history_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        // Seven slots whose root, slot 0, is a SwipeRefreshLayout. The root is passed to the
        // constructor and its tag reset through refreshLayout.
        Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, SwipeListScreenBinding.viewIds);
        AppCompatButton button = (AppCompatButton) bindings[6];
        SwipeRefreshLayout layout = (SwipeRefreshLayout) bindings[0];
        AppCompatImageView view1 = (AppCompatImageView) bindings[4];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[3];
        ProgressBar bar = (ProgressBar) bindings[2];
        RecyclerView view2 = (RecyclerView) bindings[1];
        TextView view3 = (TextView) bindings[5];
        SwipeListScreenBinding binding = new SwipeListScreenBinding(null, view, button, layout, view1, compat, bar, view2, view3);
        binding.dirtyFlags = -1L;
        binding.refreshLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTLOGINHD: {
        if ("layout/fragment_login_hd_0".equals(tag)) {
          // fragment_login_hd keeps the short form, even though the fragments on either side of it
          // map their views here.
          return new WaveLoaderFormBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_hd is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTREMOTESUPPORT: {
        if (!"layout/fragment_remote_support_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_remote_support is invalid. Received: " + tag);
        }
        // Three slots under a LinearLayoutCompat root: a TabLayout at 1 and a FrameLayout at 2,
        // passed as slot 2, then slot 1.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, TabsItemBinding.viewsWithIds);
        FrameLayout layout = (FrameLayout) bindings[2];
        TabLayout layout1 = (TabLayout) bindings[1];
        TabsItemBinding binding = new TabsItemBinding(null, view, layout, layout1);
        binding.dirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTREMOTESUPPORTHOME: {
        // The layout has a default, a sw600dp and a sw720dp variant
        if ("layout/fragment_remote_support_home_0".equals(tag)) {
          // The default-folder tag selects ActionPanelCompactBinding. All three variants map 15
          // slots with the same widget types and pass them in the same order, so changing one
          // variant's slots means checking the other two.
          Object[] bindings = ViewDataBinding.mapBindings(view, 15, null, ActionPanelCompactBinding.sViewsWithIds);
          RelativeLayout layout = (RelativeLayout) bindings[11];
          RelativeLayout layout1 = (RelativeLayout) bindings[7];
          AppCompatButton button = (AppCompatButton) bindings[2];
          RelativeLayout layout2 = (RelativeLayout) bindings[3];
          AppCompatButton button1 = (AppCompatButton) bindings[1];
          LinearLayout layout3 = (LinearLayout) bindings[13];
          LinearLayout layout4 = (LinearLayout) bindings[9];
          LinearLayout layout5 = (LinearLayout) bindings[5];
          RelativeLayout layout6 = (RelativeLayout) bindings[12];
          RelativeLayout layout7 = (RelativeLayout) bindings[8];
          RelativeLayout layout8 = (RelativeLayout) bindings[4];
          TextView view1 = (TextView) bindings[14];
          TextView view2 = (TextView) bindings[10];
          TextView view3 = (TextView) bindings[6];
          ActionPanelCompactBinding binding = new ActionPanelCompactBinding(null, view, layout, layout1, button, layout2, button1, view1, view2, view3);
          binding.dirtyFlags = -1L;
          ((ScrollView) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        // A root inflated from the sw600dp folder carries a tag beginning "layout-sw600dp/", and
        // gets ActionPanelBinding with its own id table.
        if ("layout-sw600dp/fragment_remote_support_home_0".equals(tag)) {
          Object[] bindings = ViewDataBinding.mapBindings(view, 15, null, ActionPanelBinding.sViewsWithIds);
          RelativeLayout layout = (RelativeLayout) bindings[11];
          RelativeLayout layout1 = (RelativeLayout) bindings[7];
          AppCompatButton button = (AppCompatButton) bindings[2];
          RelativeLayout layout2 = (RelativeLayout) bindings[3];
          AppCompatButton button1 = (AppCompatButton) bindings[1];
          LinearLayout layout3 = (LinearLayout) bindings[13];
          LinearLayout layout4 = (LinearLayout) bindings[9];
          LinearLayout layout5 = (LinearLayout) bindings[5];
          RelativeLayout layout6 = (RelativeLayout) bindings[12];
          RelativeLayout layout7 = (RelativeLayout) bindings[8];
          RelativeLayout layout8 = (RelativeLayout) bindings[4];
          TextView view1 = (TextView) bindings[14];
          TextView view2 = (TextView) bindings[10];
          TextView view3 = (TextView) bindings[6];
          ActionPanelBinding binding = new ActionPanelBinding(null, view, layout, layout1, button, layout2, button1, view1, view2, view3);
          binding.dirtyFlags = -1L;
          ((ScrollView) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        // Only a tag matching none of the three strings reaches the throw; the sw720dp tag falls
        // through to ButtonFormBinding below.
        if (!"layout-sw720dp/fragment_remote_support_home_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_remote_support_home is invalid. Received: " + tag);
        }
        Object[] bindings = ViewDataBinding.mapBindings(view, 15, null, ButtonFormBinding.viewsWithIds);
        RelativeLayout layout = (RelativeLayout) bindings[11];
        RelativeLayout layout1 = (RelativeLayout) bindings[7];
        AppCompatButton button = (AppCompatButton) bindings[2];
        RelativeLayout layout2 = (RelativeLayout) bindings[3];
        AppCompatButton button1 = (AppCompatButton) bindings[1];
        LinearLayout layout3 = (LinearLayout) bindings[13];
        LinearLayout layout4 = (LinearLayout) bindings[9];
        LinearLayout layout5 = (LinearLayout) bindings[5];
        RelativeLayout layout6 = (RelativeLayout) bindings[12];
        RelativeLayout layout7 = (RelativeLayout) bindings[8];
        RelativeLayout layout8 = (RelativeLayout) bindings[4];
        TextView view1 = (TextView) bindings[14];
        TextView view2 = (TextView) bindings[10];
        TextView view3 = (TextView) bindings[6];
        ButtonFormBinding binding = new ButtonFormBinding(null, view, layout, layout1, button, layout2, button1, view1, view2, view3);
        binding.dirtyFlags = -1L;
        ((ScrollView) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTSESSIONS: {
        if (!"layout/fragment_sessions_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_sessions is invalid. Received: " + tag);
        }
        // Six slots under a SwipeRefreshLayout root, which goes to the constructor and is reset
        // through refreshLayout.
        Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, ListContainerBinding2.sViewsWithIds);
        AppCompatButton button = (AppCompatButton) bindings[5];
        AppCompatImageView view1 = (AppCompatImageView) bindings[3];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[2];
        RecyclerView view2 = (RecyclerView) bindings[1];
        SwipeRefreshLayout layout = (SwipeRefreshLayout) bindings[0];
        TextView view3 = (TextView) bindings[4];
        ListContainerBinding2 binding = new ListContainerBinding2(null, view, button, compat, view2, layout, view3);
        binding.mDirtyFlags = -1L;
        binding.refreshLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTSETTINGSHD: {
        if (!"layout/fragment_settings_hd_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_settings_hd is invalid. Received: " + tag);
        }
        // Two slots: the RelativeLayout root and a RecyclerView at 1.
        Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, RecyclerOverlayBinding.sViewsWithIds);
        RecyclerView view1 = (RecyclerView) bindings[1];
        RecyclerOverlayBinding binding = new RecyclerOverlayBinding(null, view, view1);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTSHAREFILES: {
        if (!"layout/fragment_share_files_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_share_files is invalid. Received: " + tag);
        }
        // ShareFilesBinding.sIncludes makes slot 1 a LayoutShareFilesAdditionalSettingsBinding.
        // That layout is also registered on its own in the table, at index 144.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, ShareFilesBinding.sIncludes, ShareFilesBinding.sViewsWithIds);
        LayoutShareFilesAdditionalSettingsBinding settings = (LayoutShareFilesAdditionalSettingsBinding) bindings[1];
        RecyclerView view1 = (RecyclerView) bindings[3];
        TextView view2 = (TextView) bindings[4];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        ShareFilesBinding binding = new ShareFilesBinding(null, view, settings);
        binding.mDirtyFlags = -1L;
        // The nested binding is read back through includedBinding and linked to this one; the null
        // check covers an empty slot.
        ViewDataBinding include = (LayoutShareFilesAdditionalSettingsBinding) binding.includedBinding;
        if (include != null) {
          include.mContainingBinding = binding;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTSSOHD: {
        if (!"layout/fragment_sso_hd_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_sso_hd is invalid. Received: " + tag);
        }
        // Nine slots under a LinearLayoutCompat root. The includes table makes slot 1 a
        // WaveLoaderBinding2, linked below through the buttonLoader field.
        Object[] bindings = ViewDataBinding.mapBindings(view, 9, FragmentSsoHdBinding.sIncludes, FragmentSsoHdBinding.sViewsWithIds);
        WaveLoaderBinding2 loader = (WaveLoaderBinding2) bindings[1];
        AppCompatTextView view1 = (AppCompatTextView) bindings[8];
        AutoCompleteTextView view2 = (AutoCompleteTextView) bindings[3];
        ImageButton button = (ImageButton) bindings[6];
        ImageButton button1 = (ImageButton) bindings[7];
        RelativeLayout layout = (RelativeLayout) bindings[4];
        RelativeLayout layout1 = (RelativeLayout) bindings[2];
        View view3 = (View) bindings[5];
        FragmentSsoHdBinding binding = new FragmentSsoHdBinding(null, view, loader, view1, view2, button, button1, view3);
        binding.mDirtyFlags = -1L;
        ViewDataBinding include = binding.buttonLoader;
        if (include != null) {
          include.mContainingBinding = binding;
        }
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTTECHICIANS: {
        if (!"layout/fragment_techicians_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_techicians is invalid. Received: " + tag);
        }
        // Three slots: slot 1 is a LayoutSearchBinding from the includes table, the same binding
        // class that index 142 builds for layout_search, and slot 2 is a RecyclerView.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, FragmentTechniciansBinding.sIncludes, FragmentTechniciansBinding.sViewsWithIds);
        LayoutSearchBinding search = (LayoutSearchBinding) bindings[1];
        RecyclerView view1 = (RecyclerView) bindings[2];
        FragmentTechniciansBinding binding = new FragmentTechniciansBinding(null, view, search);
        binding.mDirtyFlags = -1L;
        ViewDataBinding include = binding.searchBar;
        if (include != null) {
          include.mContainingBinding = binding;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_FRAGMENTWHITEBOARD: {
        if ("layout/fragment_white_board_0".equals(tag)) {
          return new FragmentWhiteBoardBinding(view);
        }
        throw new IllegalArgumentException("The tag for fragment_white_board is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTWHITEBOARDTAB: {
        if (!"layout/fragment_white_board_tab_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_white_board_tab is invalid. Received: " + tag);
        }
        // Sixteen slots, 0 to 15: six image views, eight LinearLayouts and a RelativeLayout at 1.
        // All of them are passed to the constructor after the null and the root.
        Object[] bindings = ViewDataBinding.mapBindings(view, 16, null, EnhancedWhiteBoardBinding.sViewsWithIds);
        ImageView view1 = (ImageView) bindings[15];
        ImageView view2 = (ImageView) bindings[14];
        ImageView view3 = (ImageView) bindings[9];
        ImageView view4 = (ImageView) bindings[2];
        ImageView view5 = (ImageView) bindings[13];
        ImageView view6 = (ImageView) bindings[12];
        LinearLayout layout = (LinearLayout) bindings[8];
        LinearLayout layout1 = (LinearLayout) bindings[5];
        LinearLayout layout2 = (LinearLayout) bindings[4];
        LinearLayout layout3 = (LinearLayout) bindings[10];
        LinearLayout layout4 = (LinearLayout) bindings[3];
        LinearLayout layout5 = (LinearLayout) bindings[7];
        LinearLayout layout6 = (LinearLayout) bindings[6];
        LinearLayout layout7 = (LinearLayout) bindings[11];
        RelativeLayout layout8 = (RelativeLayout) bindings[1];
        EnhancedWhiteBoardBinding binding = new EnhancedWhiteBoardBinding(null, view, view1, view2, view3, view4, view5, view6, layout, layout1, layout2,
            layout3, layout4, layout5, layout6, layout7, layout8);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARHEADING: {
        if (!"layout/item_bottom_bar_heading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_heading is invalid. Received: " + tag);
        }
        // Three slots under a LinearLayoutCompat root: an icon at 1 and a text at 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, ItemBottomBarHeadingBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        AppCompatTextView view2 = (AppCompatTextView) bindings[2];
        ItemBottomBarHeadingBinding binding = new ItemBottomBarHeadingBinding(null, view, view1, view2);
        binding.mDirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARSEPARATOR: {
        if (!"layout/item_bottom_bar_separator_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_separator is invalid. Received: " + tag);
        }
        // Both tables are null and the count is 1, because the layout is a single view: slot 0,
        // the root, is the only entry.
        Object[] bindings = ViewDataBinding.mapBindings(view, 1, null, null);
        ItemBottomBarSeparatorBinding binding = new ItemBottomBarSeparatorBinding(0, view, null);
        binding.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPEARROW: {
        if (!"layout/item_bottom_bar_type_arrow_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_arrow is invalid. Received: " + tag);
        }
        // Five slots: image views at 1 and 3, a text at 2 and a plain View at 4.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, ItemBottomBarTypeArrowBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        AppCompatImageView view2 = (AppCompatImageView) bindings[3];
        View view3 = (View) bindings[4];
        AppCompatTextView view4 = (AppCompatTextView) bindings[2];
        ItemBottomBarTypeArrowBinding binding = new ItemBottomBarTypeArrowBinding(null, view, view1, view2, view3, view4);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPEIMAGE: {
        if (!"layout/item_bottom_bar_type_image_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_image is invalid. Received: " + tag);
        }
        // Four slots: text at 1, image at 2 and a plain View at 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ImageTitleBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[2];
        View view2 = (View) bindings[3];
        AppCompatTextView view3 = (AppCompatTextView) bindings[1];
        ImageTitleBinding binding = new ImageTitleBinding(null, view, view1, view2, view3);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPEMONITORNAME: {
        if (!"layout/item_bottom_bar_type_monitor_name_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_monitor_name is invalid. Received: " + tag);
        }
        // Nine slots under a LinearLayoutCompat root; the constructor takes six of them, beginning
        // with slot 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 9, null, FooterBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[6];
        AppCompatImageView view2 = (AppCompatImageView) bindings[8];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[2];
        RelativeLayout layout = (RelativeLayout) bindings[5];
        View view3 = (View) bindings[1];
        AppCompatTextView view4 = (AppCompatTextView) bindings[3];
        AppCompatTextView view5 = (AppCompatTextView) bindings[4];
        AppCompatTextView view6 = (AppCompatTextView) bindings[7];
        FooterBinding binding = new FooterBinding(null, view, compat, layout, view3, view4, view5, view6);
        binding.dirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPERADIOBUTTON: {
        if (!"layout/item_bottom_bar_type_radio_button_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_radio_button is invalid. Received: " + tag);
        }
        // Five slots, shaped like item_bottom_bar_type_arrow but with an AppCompatRadioButton at 3
        // in place of the second image.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, ItemBottomBarTypeRadioButtonBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        AppCompatRadioButton button = (AppCompatRadioButton) bindings[3];
        View view2 = (View) bindings[4];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        ItemBottomBarTypeRadioButtonBinding binding = new ItemBottomBarTypeRadioButtonBinding(null, view, view1, button, view2, view3);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPERESOLUTION: {
        if (!"layout/item_bottom_bar_type_resolution_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_resolution is invalid. Received: " + tag);
        }
        // Four slots: text at 1, radio button at 2 and a plain View at 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ItemBottomBarTypeResolutionBinding.sViewsWithIds);
        AppCompatRadioButton button = (AppCompatRadioButton) bindings[2];
        View view1 = (View) bindings[3];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        ItemBottomBarTypeResolutionBinding binding = new ItemBottomBarTypeResolutionBinding(null, view, button, view1, view2);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPESIDETEXT: {
        if (!"layout/item_bottom_bar_type_side_text_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_side_text is invalid. Received: " + tag);
        }
        // Four slots: text views at 1 and 2 and a plain View at 3, which the constructor receives
        // first.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ItemBottomBarTypeSideTextBinding.sViewsWithIds);
        View view1 = (View) bindings[3];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        ItemBottomBarTypeSideTextBinding binding = new ItemBottomBarTypeSideTextBinding(null, view, view1, view2, view3);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPESWITCH: {
        if (!"layout/item_bottom_bar_type_switch_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_switch is invalid. Received: " + tag);
        }
        // Five slots matching the radio-button row, with a SwitchCompat at 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, SwitchRowBinding2.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        SwitchCompat compat = (SwitchCompat) bindings[3];
        View view2 = (View) bindings[4];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        SwitchRowBinding2 binding = new SwitchRowBinding2(null, view, view1, compat, view2, view3);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPESWITCHMONITOR: {
        if (!"layout/item_bottom_bar_type_switch_monitor_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_switch_monitor is invalid. Received: " + tag);
        }
        // Two slots: a LinearLayoutCompat root and a RecyclerView at 1.
        Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, RecyclerListBinding.sViewsWithIds);
        RecyclerView view1 = (RecyclerView) bindings[1];
        RecyclerListBinding binding = new RecyclerListBinding(null, view, view1);
        binding.mDirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMBARTYPETOUCHMODE: {
        if (!"layout/item_bottom_bar_type_touch_mode_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_bar_type_touch_mode is invalid. Received: " + tag);
        }
        // Seven slots: icon at 1, text at 2, a LinearLayoutCompat at 3 holding a radio button at
        // 4, a RelativeLayout at 5 and a plain View at 6.
        Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, FileSortBinding.viewIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        RelativeLayout layout = (RelativeLayout) bindings[5];
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[3];
        AppCompatRadioButton button = (AppCompatRadioButton) bindings[4];
        View view2 = (View) bindings[6];
        AppCompatTextView view3 = (AppCompatTextView) bindings[2];
        FileSortBinding binding = new FileSortBinding(null, view, view1, layout, button, view2, view3);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBOTTOMDIALOGSEPARATOR: {
        if (!"layout/item_bottom_dialog_separator_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_bottom_dialog_separator is invalid. Received: " + tag);
        }
        // The one-entry array is indexed at once. Its only slot is the root View, which the
        // binding keeps as divider and whose tag is then reset through that field.
        View view1 = (View) ViewDataBinding.mapBindings(view, 1, null, null)[0];
        DividerBinding binding = new DividerBinding(null, view, view1);
        binding.dirtyFlags = -1L;
        binding.divider.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMBREADCRUMB: {
        if (!"layout/item_breadcrumb_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_breadcrumb is invalid. Received: " + tag);
        }
        // Three slots under a LinearLayoutCompat root: an icon at 1 and a text at 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, FileItemTextBinding.sViewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        AppCompatTextView view2 = (AppCompatTextView) bindings[2];
        FileItemTextBinding binding = new FileItemTextBinding(null, view, view2);
        binding.mDirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMCHATRECEIVEDMESSAGE: {
        if (!"layout/item_chat_received_message_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_chat_received_message is invalid. Received: " + tag);
        }
        // Received and sent message rows share a shape: a LinearLayoutCompat at 1 holding text
        // views at 2 and 3, under a RelativeLayout root. They differ only in binding class and id
        // table.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, TwoTextImplBinding.sViewsWithIds);
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
        AppCompatTextView view1 = (AppCompatTextView) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[3];
        TwoTextImplBinding binding = new TwoTextImplBinding(null, view, view1, view2);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMCHATSENDMESSAGE: {
        if (!"layout/item_chat_send_message_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_chat_send_message is invalid. Received: " + tag);
        }
        // Sent-message counterpart of the case above, read through TextPairBinding.viewIds.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, TextPairBinding.viewIds);
        LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
        AppCompatTextView view1 = (AppCompatTextView) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[3];
        TextPairBinding binding = new TextPairBinding(null, view, view1, view2);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMCOMMENTS: {
        if (!"layout/item_comments_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_comments is invalid. Received: " + tag);
        }
        // Three text views at slots 1 to 3 under a LinearLayout root, built through the
        // int-root-null constructor.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ToolbarItemBinding.viewIds);
        TextView view1 = (TextView) bindings[2];
        TextView view2 = (TextView) bindings[1];
        TextView view3 = (TextView) bindings[3];
        ToolbarItemBinding binding = new ToolbarItemBinding(0, view, null);
        binding.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMCOMMENTSRECEIVED: {
        if (!"layout/item_comments_received_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_comments_received is invalid. Received: " + tag);
        }
        // Same three-text shape as item_comments, but with AppCompatTextViews under a
        // ConstraintLayout root.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ToolbarRowBinding.viewIds);
        AppCompatTextView view1 = (AppCompatTextView) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        AppCompatTextView view3 = (AppCompatTextView) bindings[3];
        ToolbarRowBinding binding = new ToolbarRowBinding(0, view, null);
        binding.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMCOUNTRYCODE: {
        if (!"layout/item_country_code_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_country_code is invalid. Received: " + tag);
        }
        // Three slots: an AppCompatRadioButton at 1 and a text at 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, RadioItemBinding.viewIds);
        AppCompatRadioButton button = (AppCompatRadioButton) bindings[1];
        AppCompatTextView view1 = (AppCompatTextView) bindings[2];
        RadioItemBinding binding = new RadioItemBinding(null, view, button, view1);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMCUSTOMLISTDIALOG: {
        if (!"layout/item_custom_list_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_custom_list_dialog is invalid. Received: " + tag);
        }
        // Three slots under a LinearLayoutCompat root: an icon at 1 and a text at 2.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, IconTextItemBinding.viewsWithIds);
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        TextView view2 = (TextView) bindings[2];
        IconTextItemBinding binding = new IconTextItemBinding(null, view, view1, view2);
        binding.dirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMDEPARTMENT: {
        if (!"layout/item_department_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_department is invalid. Received: " + tag);
        }
        // Same shape as item_country_code, but cast to the platform RadioButton and TextView
        // classes, which also accept their AppCompat subclasses.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, RadioItemBinding2.viewsWithIds);
        RadioButton button = (RadioButton) bindings[1];
        TextView view1 = (TextView) bindings[2];
        RadioItemBinding2 binding = new RadioItemBinding2(null, view, button, view1);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMFAVORITE: {
        if (!"layout/item_favorite_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_favorite is invalid. Received: " + tag);
        }
        // Four slots under a CardView root: an image at 1 and text views at 2 and 3.
        Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ItemHeaderBinding.sViewsWithIds);
        TextView view1 = (TextView) bindings[3];
        AppCompatImageView view2 = (AppCompatImageView) bindings[1];
        TextView view3 = (TextView) bindings[2];
        ItemHeaderBinding binding = new ItemHeaderBinding(null, view, view1, view2, view3);
        binding.dirtyFlags = -1L;
        ((CardView) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMFILEACCESSLIST: {
        if (!"layout/item_file_access_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_file_access_list is invalid. Received: " + tag);
        }
        // Fifteen slots, 0 to 14: a check box, two images, a progress indicator, four
        // RelativeLayouts and six text views, all passed to the constructor.
        Object[] bindings = ViewDataBinding.mapBindings(view, 15, null, DeviceDetailsBinding.sViewsWithIds);
        AppCompatCheckBox box = (AppCompatCheckBox) bindings[11];
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        AppCompatImageView view2 = (AppCompatImageView) bindings[13];
        LinearProgressIndicator indicator = (LinearProgressIndicator) bindings[6];
        RelativeLayout layout = (RelativeLayout) bindings[10];
        RelativeLayout layout1 = (RelativeLayout) bindings[12];
        RelativeLayout layout2 = (RelativeLayout) bindings[5];
        RelativeLayout layout3 = (RelativeLayout) bindings[14];
        TextView view3 = (TextView) bindings[9];
        TextView view4 = (TextView) bindings[8];
        AppCompatTextView view5 = (AppCompatTextView) bindings[3];
        AppCompatTextView view6 = (AppCompatTextView) bindings[2];
        TextView view7 = (TextView) bindings[7];
        AppCompatTextView view8 = (AppCompatTextView) bindings[4];
        DeviceDetailsBinding binding = new DeviceDetailsBinding(null, view, box, view1, view2, indicator, layout, layout1, layout2, layout3,
            view3, view4, view5, view6, view7, view8);
        binding.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMFILEACCESSMOREOPTION: {
        if (!"layout/item_file_access_more_option_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_file_access_more_option is invalid. Received: " + tag);
        }
        // Three slots. The RelativeLayout root at 0 goes to the constructor and is reset through
        // relativeLayout; the text at 1 follows it.
        Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, TitleRowBinding.sViewsWithIds);
        RelativeLayout layout = (RelativeLayout) bindings[0];
        View view1 = (View) bindings[2];
        AppCompatTextView view2 = (AppCompatTextView) bindings[1];
        TitleRowBinding binding = new TitleRowBinding(null, view, layout, view2);
        binding.mDirtyFlags = -1L;
        binding.relativeLayout.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
      case LAYOUT_ITEMFT: {
        if (!"layout/item_ft_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_ft is invalid. Received: " + tag);
        }
        // Six slots: an icon at 1, text views at 2 and 3, a RelativeLayout at 4 and a check box at
        // 5.
        Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, CheckboxRowBinding.sViewsWithIds);
        AppCompatCheckBox box = (AppCompatCheckBox) bindings[5];
        AppCompatImageView view1 = (AppCompatImageView) bindings[1];
        RelativeLayout layout = (RelativeLayout) bindings[4];
        TextView view2 = (TextView) bindings[2];
        TextView view3 = (TextView) bindings[3];
        CheckboxRowBinding binding = new CheckboxRowBinding(null, view, box, view1, layout, view2, view3);
        binding.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
      }
    }
    // Reached only for an index outside 51 to 100.
    return null;
  }

  /**
   * Returns a new one-element list on each call, holding a mapper from the androidx base-adapters
   * library. The data binding runtime can then ask that mapper for layouts this one does not
   * register.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a layout id and its inflated root view into a binding. The id becomes an index through
   * layoutIdToIndex, and 0 there means the id is not registered, so null is returned without
   * touching the view. For a registered id the root must carry a tag, which the range method or
   * the inline switch then matches exactly.
   */
  @Override
  public final ViewDataBinding b(View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why no LAYOUT_* constant uses 0.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Only positive indices are ever stored, so this test separates this mapper's layouts from all
    // others.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down to the case for the index, which checks that it names
      // the inflated layout file and its folder.
      final Object tag = view.getTag();
      // A missing tag fails here with RuntimeException for every registered layout, before any
      // range code runs. A tag that is present but wrong fails later with
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the indices into blocks of 50. Index 1 gives 0, 50 gives 0, 51
      // gives 1, 100 gives 1, 101 gives 2, and 147, the highest, gives (147 - 1) / 50 = 2.
      final int rangeId = (localizedLayoutId - 1) / 50;
      if (rangeId == 0) {
        return createFirstRangeBinding(localizedLayoutId, view, tag);
      }
      if (rangeId == 1) {
        return createSecondRangeBinding(localizedLayoutId, view, tag);
      }
      if (rangeId == 2) {
        // Third range, indices 101 to 147, written inline; every index in it has a case.
        switch(localizedLayoutId) {
          // Short form for item_help: the tag test only.
          case  LAYOUT_ITEMHELP: {
            if ("layout/item_help_0".equals(tag)) {
              return new ItemHelpBinding(view);
            }
            throw new IllegalArgumentException("The tag for item_help is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMHINT: {
            if (!"layout/item_hint_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_hint is invalid. Received: " + tag);
            }
            // Seven slots under a RelativeLayout root, which is passed to the constructor and
            // reset through rootLayout.
            Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, ItemHintBinding.sViewsWithIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[6];
            AppCompatImageView view2 = (AppCompatImageView) bindings[5];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[4];
            LinearLayoutCompat compat1 = (LinearLayoutCompat) bindings[1];
            AppCompatTextView view3 = (AppCompatTextView) bindings[3];
            AppCompatTextView view4 = (AppCompatTextView) bindings[2];
            ItemHintBinding binding = new ItemHintBinding(null, view, view1, view2, layout, view3, view4);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            // In this range, item_hint, item_menu_list_dialog, item_spinner_wb_tab_text and
            // item_switch_monitor store the binding with view.setTag under this fixed key, where
            // the other cases call setRootTag(view). When editing a case, keep whichever form it
            // already uses.
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMHISTORY: {
            if ("layout/item_history_0".equals(tag)) {
              return new ItemHistoryBinding(view);
            }
            throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMMENULISTDIALOG: {
            if (!"layout/item_menu_list_dialog_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_menu_list_dialog is invalid. Received: " + tag);
            }
            // Three slots. The RelativeLayout root is the one mapped view passed on; it is reset
            // through rootLayout, and the binding is stored under the fixed key.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, ItemMenuListDialogBinding.sViewsWithIds);
            RelativeLayout layout = (RelativeLayout) bindings[0];
            View view1 = (View) bindings[2];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            ItemMenuListDialogBinding binding = new ItemMenuListDialogBinding(null, view, layout);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMRADIOBUTTONSELECTION: {
            if (!"layout/item_radio_button_selection_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_radio_button_selection is invalid. Received: " + tag);
            }
            // Four slots: a platform RadioButton at 1 and text views at 2 and 3, built through the
            // int-root-null constructor.
            Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ItemRadioButtonSelectionBinding.sViewsWithIds);
            RadioButton button = (RadioButton) bindings[1];
            AppCompatTextView view1 = (AppCompatTextView) bindings[2];
            AppCompatTextView view2 = (AppCompatTextView) bindings[3];
            ItemRadioButtonSelectionBinding binding = new ItemRadioButtonSelectionBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSCROLLICON: {
            if (!"layout/item_scroll_icon_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_scroll_icon is invalid. Received: " + tag);
            }
            // One-slot mapping like item_bottom_bar_separator, except that the root is a
            // LinearLayout and is cast as one for the tag reset.
            Object[] bindings = ViewDataBinding.mapBindings(view, 1, null, null);
            ItemScrollIconBinding binding = new ItemScrollIconBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSESSIONUTILITYCONTENT: {
            if (!"layout/item_session_utility_content_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_session_utility_content is invalid. Received: " + tag);
            }
            // Six slots: images at 1 and 5, a text at 2, and a LinearLayout at 3 holding a
            // SwitchCompat at 4.
            Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, ItemSessionUtilityContentBinding.sViewsWithIds);
            ImageView view1 = (ImageView) bindings[5];
            ImageView view2 = (ImageView) bindings[1];
            SwitchCompat compat = (SwitchCompat) bindings[4];
            LinearLayout layout = (LinearLayout) bindings[3];
            TextView view3 = (TextView) bindings[2];
            ItemSessionUtilityContentBinding binding = new ItemSessionUtilityContentBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSESSIONS: {
            if (!"layout/item_sessions_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_sessions is invalid. Received: " + tag);
            }
            // Nine slots under a CardView root: a RelativeLayout at 1, an image at 5 and six text
            // views. The constructor receives the image and the six text views.
            Object[] bindings = ViewDataBinding.mapBindings(view, 9, null, ItemSessionsBinding.sViewsWithIds);
            AppCompatTextView view1 = (AppCompatTextView) bindings[8];
            AppCompatImageView view2 = (AppCompatImageView) bindings[5];
            RelativeLayout layout = (RelativeLayout) bindings[1];
            AppCompatTextView view3 = (AppCompatTextView) bindings[3];
            AppCompatTextView view4 = (AppCompatTextView) bindings[6];
            AppCompatTextView view5 = (AppCompatTextView) bindings[4];
            AppCompatTextView view6 = (AppCompatTextView) bindings[7];
            AppCompatTextView view7 = (AppCompatTextView) bindings[2];
            ItemSessionsBinding binding = new ItemSessionsBinding(null, view, view1, view2, view3, view4, view5, view6, view7);
            binding.mDirtyFlags = -1L;
            ((CardView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSCHECKBOX: {
            if (!"layout/item_settings_check_box_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_check_box is invalid. Received: " + tag);
            }
            // Six slots: a LinearLayoutCompat at 1 holding texts at 2 and 3, a SwitchCompat at 4
            // and a plain View at 5.
            Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, ItemSettingsCheckBoxBinding.sViewsWithIds);
            View view1 = (View) bindings[5];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
            SwitchCompat compat1 = (SwitchCompat) bindings[4];
            TextView view2 = (TextView) bindings[2];
            AppCompatTextView view3 = (AppCompatTextView) bindings[3];
            ItemSettingsCheckBoxBinding binding = new ItemSettingsCheckBoxBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSCHECKBOXHD: {
            if (!"layout/item_settings_check_box_hd_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_check_box_hd is invalid. Received: " + tag);
            }
            // Three slots: text at 1 and SwitchCompat at 2, passed as switch, then text.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, SwitchRowBinding.sViewsWithIds);
            SwitchCompat compat = (SwitchCompat) bindings[2];
            AppCompatTextView view1 = (AppCompatTextView) bindings[1];
            SwitchRowBinding binding = new SwitchRowBinding(null, view, compat, view1);
            binding.dirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSCONTENT: {
            if (!"layout/item_settings_content_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_content is invalid. Received: " + tag);
            }
            // Seven slots: a LinearLayoutCompat at 1, an image at 3, texts at 2, 4 and 5, and a
            // plain View at 6.
            Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, ItemSettingsContentBinding.sViewsWithIds);
            View view1 = (View) bindings[6];
            AppCompatImageView view2 = (AppCompatImageView) bindings[3];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
            TextView view3 = (TextView) bindings[4];
            TextView view4 = (TextView) bindings[2];
            TextView view5 = (TextView) bindings[5];
            ItemSettingsContentBinding binding = new ItemSettingsContentBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSCONTENTHD: {
            if (!"layout/item_settings_content_hd_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_content_hd is invalid. Received: " + tag);
            }
            // Three slots: text at 1 and image at 2, passed as image, then text.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, ImageTextBinding.sViewsWithIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[2];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            ImageTextBinding binding = new ImageTextBinding(null, view, view1, view2);
            binding.dirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSDIVIDER: {
            if (!"layout/item_settings_divider_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_divider is invalid. Received: " + tag);
            }
            // Two slots under a LinearLayoutCompat root.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, ItemSettingsDividerBinding.sViewsWithIds);
            TextView view1 = (TextView) bindings[1];
            ItemSettingsDividerBinding binding = new ItemSettingsDividerBinding(null, view, view1);
            binding.mDirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSHEADING: {
            if (!"layout/item_settings_heading_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_heading is invalid. Received: " + tag);
            }
            // Two slots under a LinearLayout root, built through the int-root-null constructor.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, ItemSettingsHeadingBinding.sViewsWithIds);
            TextView view1 = (TextView) bindings[1];
            ItemSettingsHeadingBinding binding = new ItemSettingsHeadingBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSPROFILE: {
            if (!"layout/item_settings_profile_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_profile is invalid. Received: " + tag);
            }
            // Five slots: an image at 1 and text views at 2, 3 and 4. The constructor receives the
            // texts as slots 4, 3, 2.
            Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, ItemSettingsProfileBinding.sViewsWithIds);
            TextView view1 = (TextView) bindings[4];
            AppCompatImageView view2 = (AppCompatImageView) bindings[1];
            TextView view3 = (TextView) bindings[3];
            TextView view4 = (TextView) bindings[2];
            ItemSettingsProfileBinding binding = new ItemSettingsProfileBinding(null, view, view1, view3, view4);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSETTINGSVERSION: {
            if (!"layout/item_settings_version_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_settings_version is invalid. Received: " + tag);
            }
            // Two slots under a LinearLayoutCompat root; this binding's id table is
            // EmptyStateBinding.viewIds.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, EmptyStateBinding.viewIds);
            TextView view1 = (TextView) bindings[1];
            EmptyStateBinding binding = new EmptyStateBinding(null, view, view1);
            binding.dirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSPINNERWBTABTEXT: {
            if (!"layout/item_spinner_wb_tab_text_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_spinner_wb_tab_text is invalid. Received: " + tag);
            }
            // Two slots. The LinearLayout root goes to the constructor and is reset through
            // container before the binding is stored under the fixed key.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, LinearTextViewBinding.sViewsWithIds);
            LinearLayout layout = (LinearLayout) bindings[0];
            TextView view1 = (TextView) bindings[1];
            LinearTextViewBinding binding = new LinearTextViewBinding(null, view, layout, view1);
            binding.mDirtyFlags = -1L;
            binding.container.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMSWITCHMONITOR: {
            if (!"layout/item_switch_monitor_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_switch_monitor is invalid. Received: " + tag);
            }
            // Four slots: the RelativeLayout root at 0, a second RelativeLayout at 1, an image at
            // 2 and a text at 3. The root is reset through the local cast of slot 0.
            Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, ThumbnailBinding.viewIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[1];
            RelativeLayout layout1 = (RelativeLayout) bindings[0];
            AppCompatTextView view2 = (AppCompatTextView) bindings[3];
            ThumbnailBinding binding = new ThumbnailBinding(null, view, view1, layout, view2);
            binding.mDirtyFlags = -1L;
            layout1.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMUSERNAME: {
            if (!"layout/item_username_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for item_username is invalid. Received: " + tag);
            }
            // Two slots under a LinearLayout root.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, UsernameBinding.sViewsWithIds);
            TextView view1 = (TextView) bindings[1];
            UsernameBinding binding = new UsernameBinding(null, view, view1);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_ITEMWHITEBOARDPENCOLORS: {
            // Indices 120 to 122 use the short form; the tag test is the only work done here.
            if ("layout/item_whiteboard_pen_colors_0".equals(tag)) {
              return new AvatarBinding(view);
            }
            throw new IllegalArgumentException("The tag for item_whiteboard_pen_colors is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMWHITEBOARDTABCOLORS: {
            if ("layout/item_whiteboard_tab_colors_0".equals(tag)) {
              return new ThumbnailBinding2(view);
            }
            throw new IllegalArgumentException("The tag for item_whiteboard_tab_colors is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMWHITEBOARDTABSHAPES: {
            if ("layout/item_whiteboard_tab_shapes_0".equals(tag)) {
              return new ThumbnailSelectBinding(view);
            }
            throw new IllegalArgumentException("The tag for item_whiteboard_tab_shapes is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTBOTTOMTOOLBAR: {
            if (!"layout/layout_bottom_toolbar_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_bottom_toolbar is invalid. Received: " + tag);
            }
            // Eleven slots: six RelativeLayouts, two images, a WaveLoader at 6 and a plain View at
            // 7. The WaveLoader is this app's own view class, and the slot is cast to it directly.
            Object[] bindings = ViewDataBinding.mapBindings(view, 11, null, WaveLoaderLayoutBinding.sViewsWithIds);
            RelativeLayout layout = (RelativeLayout) bindings[3];
            RelativeLayout layout1 = (RelativeLayout) bindings[10];
            RelativeLayout layout2 = (RelativeLayout) bindings[1];
            RelativeLayout layout3 = (RelativeLayout) bindings[2];
            RelativeLayout layout4 = (RelativeLayout) bindings[8];
            RelativeLayout layout5 = (RelativeLayout) bindings[4];
            AppCompatImageView view1 = (AppCompatImageView) bindings[9];
            AppCompatImageView view2 = (AppCompatImageView) bindings[5];
            WaveLoader loader = (WaveLoader) bindings[6];
            View view3 = (View) bindings[7];
            WaveLoaderLayoutBinding binding = new WaveLoaderLayoutBinding(null, view, layout, layout1, layout2, layout3, layout4, layout5, view1,
                view2, loader);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTBUTTONCOMMENTSWAVELOADER: {
            if (!"layout/layout_button_comments_wave_loader_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_button_comments_wave_loader is invalid. Received: " + tag);
            }
            // Three slots with a WaveLoader at 1 and a text at 2. The RelativeLayout root is the
            // one view passed on; it is reset through relativeLayout and the binding stored under
            // the fixed key.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, RelativeItemBinding.viewIds);
            WaveLoader loader = (WaveLoader) bindings[1];
            TextView view1 = (TextView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            RelativeItemBinding binding = new RelativeItemBinding(null, view, layout);
            binding.dirtyFlags = -1L;
            binding.relativeLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTBUTTONWAVELOADER: {
            if (!"layout/layout_button_wave_loader_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_button_wave_loader is invalid. Received: " + tag);
            }
            // Same three slots as the comments loader case, but all three go to the constructor
            // (loader, text, root), and the root is reset through rootLayout.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, WaveLoaderItemBinding.viewIds);
            WaveLoader loader = (WaveLoader) bindings[1];
            TextView view1 = (TextView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            WaveLoaderItemBinding binding = new WaveLoaderItemBinding(null, view, loader, view1, layout);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTCHATEDITFIELD: {
            if (!"layout/layout_chat_edit_field_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_chat_edit_field is invalid. Received: " + tag);
            }
            // Four slots: a LinearLayout root, images at 1 and 3, and an EditText at 2. The tag
            // reset reaches the root through the binding's includedBinding field, cast to
            // LinearLayout.
            Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, LinearItemBinding.viewIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[3];
            AppCompatImageView view2 = (AppCompatImageView) bindings[1];
            EditText text = (EditText) bindings[2];
            LinearLayout layout = (LinearLayout) bindings[0];
            LinearItemBinding binding = new LinearItemBinding(null, view, layout);
            binding.dirtyFlags = -1L;
            ((LinearLayout) binding.includedBinding).setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFILEACCESSDOWNLOADORDELETEBAR: {
            if (!"layout/layout_file_access_download_or_delete_bar_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_file_access_download_or_delete_bar is invalid. Received: " + tag);
            }
            // Three slots: two text views, passed as slot 2, then slot 1, under a
            // LinearLayoutCompat root.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, TwoTextItemBinding.viewsWithIds);
            AppCompatTextView view1 = (AppCompatTextView) bindings[2];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            TwoTextItemBinding binding = new TwoTextItemBinding(null, view, view1, view2);
            binding.dirtyFlags = -1L;
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFILEACCESSDOWNLOADPROGRESSBAR: {
            if (!"layout/layout_file_access_download_progress_bar_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_file_access_download_progress_bar is invalid. Received: " + tag);
            }
            // Download and upload progress bars share a three-slot shape, with texts at 1 and 2
            // around a RelativeLayout root. Both store their binding under the fixed key.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, TextLayoutItemBinding.viewsWithIds);
            AppCompatTextView view1 = (AppCompatTextView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            TextLayoutItemBinding binding = new TextLayoutItemBinding(null, view, view1, layout, view2);
            binding.dirtyFlags = -1L;
            binding.container.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFILEACCESSSELECTEDFILES: {
            if (!"layout/layout_file_access_selected_files_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_file_access_selected_files is invalid. Received: " + tag);
            }
            // Three slots: text at 1, image at 2, and the RelativeLayout root at 0, reset through
            // container.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, EmptyStateBinding2.sViewsWithIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            EmptyStateBinding2 binding = new EmptyStateBinding2(null, view, view1, layout, view2);
            binding.dirtyFlags = -1L;
            binding.container.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFILEACCESSUPLOADBAR: {
            if (!"layout/layout_file_access_upload_bar_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_file_access_upload_bar is invalid. Received: " + tag);
            }
            // Five slots: a LinearLayoutCompat at 1 holding texts at 2 and 3, and an image at 4.
            Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, StatusDetailsBinding.sViewsWithIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[4];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[1];
            AppCompatTextView view2 = (AppCompatTextView) bindings[2];
            AppCompatTextView view3 = (AppCompatTextView) bindings[3];
            StatusDetailsBinding binding = new StatusDetailsBinding(null, view, view1, compat, view2, view3);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFILEACCESSUPLOADPROGRESSBAR: {
            if (!"layout/layout_file_access_upload_progress_bar_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_file_access_upload_progress_bar is invalid. Received: " + tag);
            }
            // Upload counterpart of the download progress bar case; its root is reset through
            // relativeLayout.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, CheckTextBinding.sViewsWithIds);
            AppCompatTextView view1 = (AppCompatTextView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            CheckTextBinding binding = new CheckTextBinding(null, view, view1, layout, view2);
            binding.mDirtyFlags = -1L;
            binding.relativeLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFILESSELECTEDSTRIP: {
            if (!"layout/layout_files_selected_strip_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_files_selected_strip is invalid. Received: " + tag);
            }
            // Four slots: texts at 1 and 2 and an image at 3. The root is reset through
            // relativeLayout.
            Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, IconTextRowBinding.sViewsWithIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[3];
            RelativeLayout layout = (RelativeLayout) bindings[0];
            TextView view2 = (TextView) bindings[1];
            TextView view3 = (TextView) bindings[2];
            IconTextRowBinding binding = new IconTextRowBinding(null, view, view1, layout, view2, view3);
            binding.mDirtyFlags = -1L;
            binding.relativeLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFREETRAILBANNER: {
            if (!"layout/layout_free_trail_banner_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_free_trail_banner is invalid. Received: " + tag);
            }
            // Three slots under a RelativeLayout root: a text at 1 and a button at 2.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, FreeTrailBannerBinding.sViewsWithIds);
            AppCompatButton button = (AppCompatButton) bindings[2];
            AppCompatTextView view1 = (AppCompatTextView) bindings[1];
            FreeTrailBannerBinding binding = new FreeTrailBannerBinding(null, view, button, view1);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFTHINT: {
            if (!"layout/layout_ft_hint_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_ft_hint is invalid. Received: " + tag);
            }
            // Two slots. The root is reset through rootLayout, and the binding stored under the
            // fixed key.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, LayoutFtHintBinding.sViewsWithIds);
            RelativeLayout layout = (RelativeLayout) bindings[0];
            TextView view1 = (TextView) bindings[1];
            LayoutFtHintBinding binding = new LayoutFtHintBinding(null, view, layout, view1);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTFUNCTIONALKEYBOARD: {
            if (!"layout/layout_functional_keyboard_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_functional_keyboard is invalid. Received: " + tag);
            }
            // Thirty-one slots, 0 to 30, the largest mapping here: twenty-six TextViews and four
            // AppCompatImageViews under a LinearLayout root. Every slot is cast, so each must keep
            // its widget type. The constructor receives slots 27, 26, 24, 22, 25 and 21.
            Object[] bindings = ViewDataBinding.mapBindings(view, 31, null, LayoutFunctionalKeyboardBinding.sViewsWithIds);
            TextView view1 = (TextView) bindings[27];
            TextView view2 = (TextView) bindings[26];
            TextView view3 = (TextView) bindings[24];
            TextView view4 = (TextView) bindings[14];
            AppCompatImageView view5 = (AppCompatImageView) bindings[29];
            TextView view6 = (TextView) bindings[15];
            TextView view7 = (TextView) bindings[5];
            TextView view8 = (TextView) bindings[1];
            TextView view9 = (TextView) bindings[18];
            TextView view10 = (TextView) bindings[19];
            TextView view11 = (TextView) bindings[20];
            TextView view12 = (TextView) bindings[2];
            TextView view13 = (TextView) bindings[3];
            TextView view14 = (TextView) bindings[4];
            TextView view15 = (TextView) bindings[9];
            TextView view16 = (TextView) bindings[10];
            TextView view17 = (TextView) bindings[11];
            TextView view18 = (TextView) bindings[12];
            TextView view19 = (TextView) bindings[17];
            TextView view20 = (TextView) bindings[7];
            TextView view21 = (TextView) bindings[6];
            AppCompatImageView view22 = (AppCompatImageView) bindings[28];
            TextView view23 = (TextView) bindings[22];
            TextView view24 = (TextView) bindings[16];
            TextView view25 = (TextView) bindings[8];
            TextView view26 = (TextView) bindings[25];
            AppCompatImageView view27 = (AppCompatImageView) bindings[30];
            TextView view28 = (TextView) bindings[13];
            AppCompatImageView view29 = (AppCompatImageView) bindings[23];
            TextView view30 = (TextView) bindings[21];
            LayoutFunctionalKeyboardBinding binding = new LayoutFunctionalKeyboardBinding(null, view, view1, view2, view3, view23, view26, view30);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTGEARICON: {
            if (!"layout/layout_gear_icon_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_gear_icon is invalid. Received: " + tag);
            }
            // Five slots: four ImageButtons at 1 to 4 under a ConstraintLayout root, passed as
            // slots 3, 2, 4, 1.
            Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, LayoutGearIconBinding.sViewsWithIds);
            ImageButton button = (ImageButton) bindings[3];
            ImageButton button1 = (ImageButton) bindings[2];
            ImageButton button2 = (ImageButton) bindings[4];
            ImageButton button3 = (ImageButton) bindings[1];
            LayoutGearIconBinding binding = new LayoutGearIconBinding(null, view, button, button1, button2, button3);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTHINTVIEWPAGER: {
            if (!"layout/layout_hint_view_pager_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_hint_view_pager is invalid. Received: " + tag);
            }
            // Four slots: text views at 1 and 2 and a RecyclerView at 3.
            Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, LayoutHintViewPagerBinding.sViewsWithIds);
            RecyclerView view1 = (RecyclerView) bindings[3];
            AppCompatTextView view2 = (AppCompatTextView) bindings[1];
            TextView view3 = (TextView) bindings[2];
            LayoutHintViewPagerBinding binding = new LayoutHintViewPagerBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTKEYBOARDARROWKEYS: {
            if (!"layout/layout_keyboard_arrow_keys_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_keyboard_arrow_keys is invalid. Received: " + tag);
            }
            // Seven slots: a LinearLayout root, a RelativeLayout at 1, four AppCompatImageViews at
            // 2 to 5 and a platform ImageView at 6.
            Object[] bindings = ViewDataBinding.mapBindings(view, 7, null, LayoutKeyboardArrowKeysBinding.sViewsWithIds);
            RelativeLayout layout = (RelativeLayout) bindings[1];
            AppCompatImageView view1 = (AppCompatImageView) bindings[4];
            ImageView view2 = (ImageView) bindings[6];
            AppCompatImageView view3 = (AppCompatImageView) bindings[3];
            AppCompatImageView view4 = (AppCompatImageView) bindings[5];
            AppCompatImageView view5 = (AppCompatImageView) bindings[2];
            LinearLayout layout1 = (LinearLayout) bindings[0];
            LayoutKeyboardArrowKeysBinding binding = new LayoutKeyboardArrowKeysBinding(null, view, view1, view2, view3, view4, view5, layout1);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTMOBILENAVIGATIONBUTTONS: {
            if (!"layout/layout_mobile_navigation_buttons_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_mobile_navigation_buttons is invalid. Received: " + tag);
            }
            // Four slots: three RelativeLayouts at 1 to 3 under a LinearLayoutCompat root.
            Object[] bindings = ViewDataBinding.mapBindings(view, 4, null, LayoutMobileNavigationButtonsBinding.sViewsWithIds);
            RelativeLayout layout = (RelativeLayout) bindings[1];
            RelativeLayout layout1 = (RelativeLayout) bindings[2];
            RelativeLayout layout2 = (RelativeLayout) bindings[3];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[0];
            LayoutMobileNavigationButtonsBinding binding = new LayoutMobileNavigationButtonsBinding(null, view, layout, layout1, layout2, compat);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTMOUSEBUTTONS: {
            if (!"layout/layout_mouse_buttons_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_mouse_buttons is invalid. Received: " + tag);
            }
            // Three slots: two images and the LinearLayoutCompat root, all passed to the
            // constructor.
            Object[] bindings = ViewDataBinding.mapBindings(view, 3, null, IconPairBinding.sViewsWithIds);
            AppCompatImageView view1 = (AppCompatImageView) bindings[1];
            AppCompatImageView view2 = (AppCompatImageView) bindings[2];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[0];
            IconPairBinding binding = new IconPairBinding(null, view, view1, view2, compat);
            binding.dirtyFlags = -1L;
            binding.container.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTSCROLLICON: {
            if (!"layout/layout_scroll_icon_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_scroll_icon is invalid. Received: " + tag);
            }
            // Five slots: a LinearLayout root, a RelativeLayout at 1, a plain View at 2, a
            // RecyclerView at 3 and an image at 4. The reset goes through the row field.
            Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, ListBinding.sViewsWithIds);
            ImageView view1 = (ImageView) bindings[4];
            LinearLayout layout = (LinearLayout) bindings[0];
            View view2 = (View) bindings[2];
            RecyclerView view3 = (RecyclerView) bindings[3];
            RelativeLayout layout1 = (RelativeLayout) bindings[1];
            ListBinding binding = new ListBinding(null, view, view1, layout, view2, view3);
            binding.dirtyFlags = -1L;
            binding.row.setTag(null);
            view.setTag(2131296504, binding);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTSEARCH: {
            if (!"layout/layout_search_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_search is invalid. Received: " + tag);
            }
            // Five slots: a RelativeLayout at 1 holding images at 2 and 4 and an EditText at 3.
            // This is the binding class that fragment_techicians receives as an include.
            Object[] bindings = ViewDataBinding.mapBindings(view, 5, null, LayoutSearchBinding.sViewsWithIds);
            EditText text = (EditText) bindings[3];
            ImageView view1 = (ImageView) bindings[4];
            ImageView view2 = (ImageView) bindings[2];
            RelativeLayout layout = (RelativeLayout) bindings[1];
            LayoutSearchBinding binding = new LayoutSearchBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTSESSIONLOADER: {
            if (!"layout/layout_session_loader_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_session_loader is invalid. Received: " + tag);
            }
            // Eight slots: images at 1, 4 and 6, a ProgressBar at 2, texts at 3 and 5, and a
            // button at 7.
            Object[] bindings = ViewDataBinding.mapBindings(view, 8, null, LayoutSessionLoaderBinding.sViewsWithIds);
            AppCompatButton button = (AppCompatButton) bindings[7];
            AppCompatImageView view1 = (AppCompatImageView) bindings[6];
            AppCompatImageView view2 = (AppCompatImageView) bindings[4];
            AppCompatImageView view3 = (AppCompatImageView) bindings[1];
            ProgressBar bar = (ProgressBar) bindings[2];
            AppCompatTextView view4 = (AppCompatTextView) bindings[5];
            AppCompatTextView view5 = (AppCompatTextView) bindings[3];
            LayoutSessionLoaderBinding binding = new LayoutSessionLoaderBinding(null, view, button, view1, view2, view3, bar, view4, view5);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTSHAREFILESADDITIONALSETTINGS: {
            if (!"layout/layout_share_files_additional_settings_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_share_files_additional_settings is invalid. Received: " + tag);
            }
            // One-slot mapping with a ScrollView root; the same layout is embedded in
            // fragment_share_files as an include.
            Object[] bindings = ViewDataBinding.mapBindings(view, 1, null, null);
            LayoutShareFilesAdditionalSettingsBinding binding = new LayoutShareFilesAdditionalSettingsBinding(0, view, null);
            binding.mDirtyFlags = -1L;
            ((ScrollView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTTOOLBAR: {
            if (!"layout/layout_toolbar_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
            }
            // Six slots: a Toolbar at 1, a RelativeLayout at 2, images at 3 and 5, and an EditText
            // at 4.
            Object[] bindings = ViewDataBinding.mapBindings(view, 6, null, ToolbarBinding2.sViewsWithIds);
            EditText text = (EditText) bindings[4];
            ImageView view1 = (ImageView) bindings[3];
            ImageView view2 = (ImageView) bindings[5];
            RelativeLayout layout = (RelativeLayout) bindings[2];
            Toolbar toolbar = (Toolbar) bindings[1];
            ToolbarBinding2 binding = new ToolbarBinding2(null, view, toolbar);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTTOOLBARDIALOGVIEW: {
            if (!"layout/layout_toolbar_dialog_view_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_toolbar_dialog_view is invalid. Received: " + tag);
            }
            // Two slots under a CardView root.
            Object[] bindings = ViewDataBinding.mapBindings(view, 2, null, RecyclerItemBinding.sViewsWithIds);
            RecyclerView view1 = (RecyclerView) bindings[1];
            RecyclerItemBinding binding = new RecyclerItemBinding(null, view, view1);
            binding.mDirtyFlags = -1L;
            ((CardView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          case  LAYOUT_LAYOUTTOOLBARFUNCTIONALKEYS: {
            if (!"layout/layout_toolbar_functional_keys_0".equals(tag)) {
              throw new IllegalArgumentException("The tag for layout_toolbar_functional_keys is invalid. Received: " + tag);
            }
            // Nine slots: images at 1, 7 and 8, texts at 2 to 5 and a LinearLayoutCompat at 6.
            Object[] bindings = ViewDataBinding.mapBindings(view, 9, null, ItemFileBinding.viewIds);
            AppCompatTextView view1 = (AppCompatTextView) bindings[4];
            AppCompatTextView view2 = (AppCompatTextView) bindings[5];
            AppCompatImageView view3 = (AppCompatImageView) bindings[1];
            AppCompatTextView view4 = (AppCompatTextView) bindings[3];
            AppCompatImageView view5 = (AppCompatImageView) bindings[7];
            AppCompatImageView view6 = (AppCompatImageView) bindings[8];
            AppCompatTextView view7 = (AppCompatTextView) bindings[2];
            LinearLayoutCompat compat = (LinearLayoutCompat) bindings[6];
            ItemFileBinding binding = new ItemFileBinding(null, view, view1, view2, view3, view4, view5, view7, compat);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // An index from 101 to 150 without a case lands here and gives null.
          default:
            break;
        }
        return null;
      }
    }
    // Reached when the id is unregistered (index 0) or when the range number is 3 or more.
    return null;
  }

  /**
   * Takes a layout bound over several root views. An empty array returns null before views[0] is
   * read. For a registered id whose first view has no tag, it throws the same RuntimeException as
   * b. Every other input returns null.
   */
  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    // Uses the same registration test as b, and checks only the first view's tag.
    if(layoutIdToIndex.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
