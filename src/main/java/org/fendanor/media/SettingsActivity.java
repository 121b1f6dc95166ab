/*
 * Builds a settings screen whose rows either open a dialog, launch another screen or write a
 * preference directly. The two switches keep their state in the "push" SharedPreferences, and the
 * subtitle and playback choices go through PrefsHelper. Hawk supplies configuration values such as
 * the share flag, contact text and terms address, plus the watched list whose size is shown.
 * onCreate binds the views, fills in the cache size, watched count and version, and attaches the
 * row listeners. The subtitle and play-method dialogs load their saved values each time they open
 * and write them back only from their save buttons.
 */
package org.fendanor.media;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import history.HistoryViewModel;
import base.BaseActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.MovieRequestApi;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.ShareHelper;

/**
 * Keeps the views found in onCreate as fields so helper methods and listeners can update them
 * later. textSize, textColorCode and bgColorCode are working state for the subtitle dialog and are
 * reloaded from PrefsHelper each time it opens.
 */
public class SettingsActivity extends BaseActivity {
    private SwitchCompat notifySwitch;
    private LinearLayout termsLayout, shareLayout,
    movieRequestLayout, deleteCacheLayout, deleteHistoryLayout, updateLayout,
            playMethodLayout, subtitleLayout;
    private TextView cacheSizeText, historyCountText, versionText, contactText;
    private HistoryViewModel viewModel;
    /**
     * Indexes into the text and background color name arrays of the subtitle dialog. They are
     * saved next to the actual colors so the pickers can show the matching name when the dialog is
     * reopened.
     */
    int textColorCode, bgColorCode;
    /**
     * Working subtitle size inside the dialog; the initial 20 is replaced by the stored TXT_SIZE
     * as soon as the dialog opens.
     */
    double textSize = 20;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; it closes the screen with the same
        // slide animation the back button uses, instead of the default transition.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes the internal cache directory from getCacheDir to deleteRecursive, so the directory
     * itself is removed once it has been emptied. Any exception is caught here and not reported,
     * so callers see the result only by measuring the size again.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);

        } catch (Exception e) {
        }
    }

    // Deletes a file, or a directory with all of its contents; stops at the first failure
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted first, depth-first, because File.delete does not remove a directory
        // that still has contents.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, child));
                // Returns at the first child that fails, which leaves the remaining siblings in
                // list order untried.
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        // Null, or a path that is neither a directory nor a regular file (for example one that no
        // longer exists), gives false.
        return false;
    }

    private void showCacheSize() {
        File cache = getCacheDir();
        // Adds the internal and external cache directories, each summed recursively by
        // computeSize, and formats the total with formatSize for the label.
        long size = computeSize(cache) + computeSize(getExternalCacheDir());
        cacheSizeText.setText("کش فعلی برنامه : " + formatSize(size));
    }

    private void showWatchedCount() {
        final List<?> watchedList = Hawk.get("poster_watch");
        // The shown count is one less than the stored list size; when that comes to exactly zero,
        // the plain heading text is shown instead of a number.
        final int watchedCount = watchedList.size() - 1;
        if (watchedCount == 0) {
            historyCountText.setText("سابقه تماشای فیلم ها");

        } else {
            historyCountText.setText("فیلم های تماشا شده : " + watchedCount);
        }
    }

    /**
     * Shows a four-field request form and, on send, posts the trimmed values through
     * MovieRequestApi asynchronously. The dialog is made non-cancelable, so only the close button
     * or a finished request dismisses it.
     */
    private void showMovieRequestDialog(boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.movie_request_dialog, null);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        final TextInputEditText nameEditText = view.findViewById(R.id.nameEditText);
        final TextInputEditText emailEditText = view.findViewById(R.id.emailEditText);
        final TextInputEditText movieNameEditText = view.findViewById(R.id.movieNameEditText);
        final TextInputEditText messageEditText = view.findViewById(R.id.messageEditText);
        final Button sendButton = view.findViewById(R.id.sendButton);
        final Button closeButton = view.findViewById(R.id.closeButton);
        final TextView titleTextView = view.findViewById(R.id.title);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                String movieName = movieNameEditText.getText().toString().trim();
                String message = messageEditText.getText().toString().trim();
                // If any field is blank after trimming, the tap does nothing at all: no request is
                // sent and no message is shown.
                if (!name.isEmpty() && !email.isEmpty() && !movieName.isEmpty() && !message.isEmpty()) {
                    MovieRequestApi movieRequestApi = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class);
                    movieRequestApi.submitRequest("YOUR_API_KEY", name, email, movieName, message).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Only HTTP 200 counts as success; any other status, including other
                            // 2xx codes, shows the generic error text. In both branches the form
                            // is dismissed, so the typed input is gone after a failed request too.
                            if (response.code() == 200) {
                                MessageDialog messageDialog = new MessageDialog(SettingsActivity.this.getApplicationContext());
                                messageDialog.showSuccess("درخواست ارسال شد.");
                            } else {
                                MessageDialog messageDialog = new MessageDialog(SettingsActivity.this.getApplicationContext());
                                messageDialog.showError(SettingsActivity.
                                        this.getResources().getString(R.string.something_went_text));
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            MessageDialog messageDialog = new MessageDialog(SettingsActivity.this.getApplicationContext());
                            messageDialog.showError(SettingsActivity.
                                    this.getResources().getString(R.string.something_went_text));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Human-readable size with 1024-based units, e.g. "1.5 MB"
    public static String formatSize(long size) {
        // Zero and negative sizes return early, because log10 of 0 is negative infinity and log10
        // of a negative number is NaN.
        if (size <= 0) {
            return "0 Bytes";
        }
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // Truncating log base 1024 of the size picks the unit. For example, 1,572,864 bytes gives
        // log10 ≈ 6.197, and dividing by log10(1024) ≈ 3.010 gives 2.06, so the unit is MB; then
        // 1,572,864 / 1024² = 1.5 prints "1.5 MB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal, so 1023 bytes (digitGroups
        // 0) prints as "1,023 Bytes".
        NumberFormat format = new DecimalFormat("#,##0.#");
        return format.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Sums file lengths recursively; a directory adds only the sizes of the files beneath it, not
     * any size of its own.
     */
    public long computeSize(File dir) {
        long size = 0;

        File[] files = dir.listFiles();

        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += computeSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }

        return size;
    }

    /**
     * Shows a live preview of subtitle styling: the size buttons and the two color pickers change
     * subtitleText and subtitleText2 at once, and nothing is stored until submit. Closing with the
     * close icon drops the preview, and the next open reloads every working value from
     * PrefsHelper.
     */
    public void showSubtitleDialog() {
        final Dialog dialog = new Dialog(SettingsActivity.this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show through instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Centers the dialog window on screen through its layout params.
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_subtitle_setting);
        final PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());
        ImageView close = dialog.findViewById(R.id.close);
        ImageView img = dialog.findViewById(R.id.img_bg);
        final TextView subtitleText = dialog.findViewById(R.id.subtitle_test);
        final TextView subtitleText2 = dialog.findViewById(R.id.subtitle_test2);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView sizeText = dialog.findViewById(R.id.size_txt);
        ImageView sizePlus = dialog.findViewById(R.id.size_plus);
        ImageView sizeNeg = dialog.findViewById(R.id.size_neg);
        // TXT_SIZE, TXT_COLOR and BG_COLOR hold the real size and ARGB colors applied to the
        // preview. The *_COLOR_CODE keys hold only list indexes, used to label the pickers.
        subtitleText.setTextSize(prefsHelper.getInt("TXT_SIZE"));
        subtitleText.setTextColor(prefsHelper.getInt("TXT_COLOR"));
        subtitleText.setBackgroundColor(prefsHelper.getInt("BG_COLOR"));
        // subtitleText2 carries the background color as its text color, and submit later reads the
        // background value from there.
        subtitleText2.setTextColor(prefsHelper.getInt("BG_COLOR"));
        // Reloaded on every open, so edits from an earlier, discarded open do not carry over.
        textSize = prefsHelper.getInt("TXT_SIZE");
        sizeText.setText(Double.toString(textSize));
        sizePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus stops at 99 and minus stops at 1. Steps are whole units from a whole stored
                // value, so the equality tests land exactly on the bounds; for example, from 98
                // one tap gives 99 and further taps change nothing.
                if (textSize != 99) {
                    textSize = textSize + 1;
                    sizeText.setText(Double.toString(textSize));
                    subtitleText.setTextSize((float) textSize);
                }

            }
        });
        sizeNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textSize != 1) {
                    textSize = textSize - 1;
                    sizeText.setText(Double.toString(textSize));
                    subtitleText.setTextSize((float) textSize);
                }

            }
        });
        final EditText textColorSpinner = dialog.findViewById(R.id.txt_color_spinner);
        final EditText bgColorSpinner = dialog.findViewById(R.id.bg_color_spinner);
        // The background list has one more entry than the text list. Its index 0 is the
        // transparent option, so the same index means different colors in the two lists: the
        // branches below map text index 1 to white but background index 1 to black.
        List<String> bgColor = new ArrayList<String>();
        bgColor.add("بی رنگ");
        bgColor.add("سیاه");
        bgColor.add("سفید");
        bgColor.add("خاکستری");
        bgColor.add("سبز");
        bgColor.add("قرمز");
        bgColor.add("آبی");
        bgColor.add("زرد");
        List<String> txtColor = new ArrayList<String>();
        txtColor.add("سیاه");
        txtColor.add("سفید");
        txtColor.add("خاکستری");
        txtColor.add("سبز");
        txtColor.add("قرمز");
        txtColor.add("آبی");
        txtColor.add("زرد");
        // setSingleChoiceItems takes an array, so both lists are copied into String arrays in the
        // same order the index branches assume.
        final String[] bgColorNames = new String[bgColor.size()];
        for (int i = 0; i < bgColor.size(); i++) {
            bgColorNames[i] = bgColor.get(i);
        }
        final String[] textColorNames = new String[txtColor.size()];
        for (int i = 0; i < txtColor.size(); i++) {
            textColorNames[i] = txtColor.get(i);
        }
        // Loading the stored codes means a submit without touching a picker writes the same
        // indexes back.
        textColorCode = prefsHelper.getInt("txt_COLOR_CODE");
        bgColorCode = prefsHelper.getInt("BG_COLOR_CODE");
        // The stored index must lie within the array, 0–6 for text colors; it selects the label
        // that is shown.
        textColorSpinner.setText(textColorNames[prefsHelper.getInt("txt_COLOR_CODE")]);
        textColorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder =
                        new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                // -1 opens the chooser with nothing preselected. Choosing an item relabels the
                // tapped field, recolors the preview, records the index and closes the chooser.
                dialogBuilder.setSingleChoiceItems(textColorNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((TextView) (view)).setText(textColorNames[i]);

                        // Each index maps to the color at the same position in textColorNames; an
                        // index outside 0–6 would leave the preview color unchanged.
                        if (i == 0) {
                            subtitleText.setTextColor(Color.BLACK);
                        } else if (i == 1) {
                            subtitleText.setTextColor(Color.WHITE);
                        } else if (i == 2) {
                            subtitleText.setTextColor(Color.GRAY);
                        } else if (i == 3) {
                            subtitleText.setTextColor(Color.GREEN);
                        } else if (i == 4) {
                            subtitleText.setTextColor(Color.RED);
                        } else if (i == 5) {
                            subtitleText.setTextColor(Color.BLUE);
                        } else if (i == 6) {
                            subtitleText.setTextColor(Color.YELLOW);
                        }
                        // Stored separately from the color so the next open can show the right
                        // name.
                        textColorCode = i;

                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
        bgColorSpinner.setText(bgColorNames[prefsHelper.getInt("BG_COLOR_CODE")]);
        bgColorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder =
                        new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                // Same flow as the text picker, but it sets the preview's background and
                // subtitleText2's text color together.
                dialogBuilder.setSingleChoiceItems(bgColorNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((TextView) (view)).setText(bgColorNames[i]);
                        // The second preview text only carries the chosen background color
                        if (i == 0) {
                            subtitleText.setBackgroundColor(Color.TRANSPARENT);
                            subtitleText2.setTextColor(Color.TRANSPARENT);
                        } else if (i == 1) {
                            subtitleText.setBackgroundColor(Color.BLACK);
                            subtitleText2.setTextColor(Color.BLACK);
                        } else if (i == 2) {
                            subtitleText.setBackgroundColor(Color.WHITE);
                            subtitleText2.setTextColor(Color.WHITE);
                        } else if (i == 3) {
                            subtitleText.setBackgroundColor(Color.GRAY);
                            subtitleText2.setTextColor(Color.GRAY);
                        } else if (i == 4) {
                            subtitleText.setBackgroundColor(Color.GREEN);
                            subtitleText2.setTextColor(Color.GREEN);
                        } else if (i == 5) {
                            subtitleText.setBackgroundColor(Color.RED);
                            subtitleText2.setTextColor(Color.RED);
                        } else if (i == 6) {
                            subtitleText.setBackgroundColor(Color.BLUE);
                            subtitleText2.setTextColor(Color.BLUE);
                        } else if (i == 7) {
                            subtitleText.setBackgroundColor(Color.YELLOW);
                            subtitleText2.setTextColor(Color.YELLOW);
                        }
                        // Indexes run 0–7 here, one more than the text picker allows.
                        bgColorCode = i;

                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
        Button submit = dialog.findViewById(R.id.submit_setting);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Colors are read back from the preview views rather than derived from the codes,
                // so exactly what was last shown is saved. The double textSize is truncated to int
                // for storage.
                int txtColor = subtitleText.getCurrentTextColor();
                int BGColor = subtitleText2.getCurrentTextColor();
                prefsHelper.putInt("TXT_SIZE", (int) textSize);
                prefsHelper.putInt("TXT_COLOR", txtColor);
                prefsHelper.putInt("BG_COLOR", BGColor);
                prefsHelper.putInt("txt_COLOR_CODE", textColorCode);
                prefsHelper.putInt("BG_COLOR_CODE", bgColorCode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers three playback modes as checkboxes that behave like radio buttons, and stores the
     * choice under VIDEO_RESUME only when the save button is pressed.
     */
    public void showPlayMethodDialog() {
        final Dialog dialog = new Dialog(SettingsActivity.this, R.style.Dialogplaying);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_play_metod);
        ImageView close = dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final CheckBox playFromStartBox = dialog.findViewById(R.id.check);
        final CheckBox resumeBox = dialog.findViewById(R.id.check2);
        final CheckBox askEachTimeBox = dialog.findViewById(R.id.check3);
        Button saveButton = dialog.findViewById(R.id.resume);
        final PrefsHelper prefsHelper = new PrefsHelper(getApplicationContext());
        // VIDEO_RESUME: 2 = first option, 1 = second option, anything else = third option
        int resumeStatus = prefsHelper.getInt("VIDEO_RESUME");
        if (resumeStatus == 1) {
            resumeBox.setChecked(true);
        } else if (resumeStatus == 2) {
            playFromStartBox.setChecked(true);
        } else {
            askEachTimeBox.setChecked(true);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boxes are tested in a fixed order. If the user has unchecked the only
                // checked box, none is set, nothing is written and the stored value stays as it
                // was.
                if (playFromStartBox.isChecked()) {
                    prefsHelper.putInt("VIDEO_RESUME", 2);
                } else if (resumeBox.isChecked()) {
                    prefsHelper.putInt("VIDEO_RESUME", 1);
                } else if (askEachTimeBox.isChecked()) {
                    prefsHelper.putInt("VIDEO_RESUME", 0);
                }
                dialog.dismiss();
            }
        });
        // Each box's click clears the other two, so at most the clicked box stays checked.
        playFromStartBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeBox.setChecked(false);
                askEachTimeBox.setChecked(false);
            }
        });
        resumeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFromStartBox.setChecked(false);
                askEachTimeBox.setChecked(false);
            }
        });
        askEachTimeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFromStartBox.setChecked(false);
                resumeBox.setChecked(false);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Uses the same slide animation as the up arrow, so both ways out look alike.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale direction and theme are applied before super.onCreate so the views inflated
        // below pick them up.
        NavigationUtils.applyLocaleDirection(this);
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        // Sets the resources configuration to the layout direction of the Persian locale, which is
        // right-to-left, before the action bar is set up.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("تنظیمات");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notifySwitch = findViewById(R.id.notify_switch);
        termsLayout = findViewById(R.id.tv_term);
        shareLayout = findViewById(R.id.share_layout);
        movieRequestLayout = findViewById(R.id.movieRequestLayout);
        cacheSizeText = findViewById(R.id.mychach);
        historyCountText = findViewById(R.id.mychach1);
        deleteCacheLayout = findViewById(R.id.deletemychach);
        deleteHistoryLayout = findViewById(R.id.deletemychach2);
        updateLayout = findViewById(R.id.updatecheck);
        playMethodLayout = findViewById(R.id.playingmetod);
        versionText = findViewById(R.id.app_version);
        contactText = findViewById(R.id.contact_us);
        subtitleLayout = findViewById(R.id.sub_setting);

        // The share row and its divider become visible only when Hawk's SHARE_VISIBLE string
        // equals "true"; otherwise they keep the visibility set in the layout.
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            findViewById(R.id.line_1).setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        }

        // Fallback text that stays if the package lookup fails.
        String version = "app version";

        try {
            PackageInfo pInfo = MyAppClass.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText("نسخه برنامه : " + version);
        contactText.setText((CharSequence) Hawk.get("CONTACT_US"));

        // The same "push" preferences hold both the "dark" and the "status" flags.
        SharedPreferences sp = getSharedPreferences("push", Context.MODE_PRIVATE);
        SwitchCompat dayNightSwitch = findViewById(R.id.day_night);
        // This is set before the listener is attached, so it does not trigger the restart below.
        // The switch starts from the stored "dark", on when it was never saved.
        dayNightSwitch.setChecked(sp.getBoolean("dark", true));
        // A change stores "dark", then opens MainActivity with the slide animation and finishes
        // this screen.
        dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isDark) {
                SharedPreferences sp = getSharedPreferences("push", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("dark", isDark);
                editor.apply();
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(SettingsActivity.this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                startActivity(new Intent(SettingsActivity.this, MainActivity.class),
                        bndlanimation);
                finish();
            }
        });

        // Notifications count as enabled until the user first turns the switch off.
        boolean status = sp.getBoolean("status", true);

        notifySwitch.setChecked(status);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SharedPreferences sp = getSharedPreferences("push", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("status", enabled);
                editor.apply();
                editor.commit();
            }
        });

        // The activity is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
        // to launch an activity. The page address comes from Hawk's TERMS key.
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                intent.putExtra("url", (String) Hawk.get("TERMS"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.shareApp(SettingsActivity.this, "");
            }
        });

        subtitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubtitleDialog();
            }
        });

        // The request row is hidden here, so its click listener below only fires if the row is
        // made visible.
        movieRequestLayout.setVisibility(View.GONE);

        movieRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMovieRequestDialog(true);
            }
        });

        // Any exception from either label is caught so the screen still opens. If showCacheSize
        // throws, showWatchedCount is skipped and both labels keep their layout text.
        try {
            showCacheSize();
            showWatchedCount();
        } catch (Exception e) {
        }

        deleteCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage("آیا می خواهید کش اپلیکیشن را پاک کنید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                try {
                                    // clearCache catches its own exceptions, so this catch mainly
                                    // covers the size recount and the message. Recounting after
                                    // the clear makes the label show what actually remains.
                                    SettingsActivity.clearCache(SettingsActivity.this.getApplicationContext());
                                    showCacheSize();
                                    MessageDialog messageDialog = new MessageDialog(SettingsActivity.this.getApplicationContext());
                                    messageDialog.showSuccess("کش برنامه با موفقیت پاک سازی شد.");
                                } catch (Exception e) {
                                    MessageDialog messageDialog = new MessageDialog(SettingsActivity.this.getApplicationContext());
                                    messageDialog.showError("عملیات با خطا مواجه شد.");
                                }
                            }
                        }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });

        deleteHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage("تمامی سابقه تماشای شما و همچنین علامت های چشم پاک خواهد شد. آیا اطمینان دارید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The view model is obtained only on confirmation, scoped to this
                                // activity, before deleteAllHistory is called.
                                viewModel = ViewModelProviders.of(SettingsActivity.this).get(HistoryViewModel.class);
                                viewModel.deleteAllHistory();
                                // Only the watched list goes; the rest of Hawk holds the app's
                                // configuration, which this and other screens read.
                                Hawk.delete("poster_watch");
                                MessageDialog messageDialog = new MessageDialog(SettingsActivity.this.getApplicationContext());
                                messageDialog.showSuccess("سابقه تماشا با موفقیت پاک سازی شد.");
                                // The label is reset directly rather than through
                                // showWatchedCount, which would read the poster_watch key that was
                                // just deleted.
                                historyCountText.setText("سابقه تماشای فیلم ها");
                            }
                        }).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getApplicationContext().getPackageName();
                try {
                    // Tries the store app's market scheme first. If no installed app handles it,
                    // ActivityNotFoundException triggers the https store page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // Opens the playback-mode dialog, which loads the current VIDEO_RESUME choice each time.
        playMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayMethodDialog();
            }
        });
    }
}
