/*
 * Lets the signed-in user edit their name, gender, birth date and profile picture. On start it
 * fetches the profile from the server, writes every field into SessionManager and then fills the
 * form from SessionManager. A picture comes either from the gallery, cropped to a square, or as a
 * camera thumbnail, and it ends up in the shared bitmap field. Save checks the text fields, sends
 * them with that bitmap through EditProfileApi, then fetches the profile again so the session
 * holds the server's values before the screen closes. The birth date moves between the
 * year-month-day session string, the date picker and the three day/month/year labels.
 */
package com.branovel.melodify.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.EditProfileApi;
import com.branovel.melodify.a_api.UserProfileDetailsApi;
import com.branovel.melodify.helper.ReadWritePermission;
import com.branovel.melodify.helper.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_edcalender, iv_dp, iv_back;
    private TextView txt_bdate;
    private EditText ed_first_name, ed_last_name;
    private ProgressBar progressbar;
    private RadioButton rd_famale, rd_male;
    private RelativeLayout ry_edprofile, ry_edmain;
    LinearLayout ll_day, ll_month, ll_year;
    TextView txt_day, txt_month, txt_year;
    /**
     * Neither of these two codes is passed to startActivityForResult here; the pickers launch with
     * GALLERY and CAMERA below.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_PICTURE = 1;
    private TextView txt_save, txt_email;
    SessionManager sessionManager;
    /**
     * Static, so the value is shared by every instance of this screen and outlives it. It holds a
     * marker string after a crop or camera pick, or a file path after storeImageTosdCard.
     */
    static String selectedImagePath;
    Bitmap bitmap;
    /// Loaded year, month and day
    private int mYear;
    private int mMonth;
    private int mDay;
    private Date date;
    NestedScrollView nsv;
    private Uri gallaryUri;
    File tempFile;
    File imagePath;
    private RadioGroup radioGender;

    /// Dialogs
    static final int DATE_DIALOG_ID = 10;

    /**
     * Public and static so it can be read outside this screen; it is set to true after a
     * successful save, and nothing in this class sets it back to false.
     */
    public static boolean isUpdateProfile = false;
    /**
     * These are the request codes the picker dialog really uses: the gallery returns under 1 and
     * the camera under 2.
     */
    int GALLERY = 1, CAMERA = 2;
    /**
     * Records which source the user chose, either "gallery" or "camera".
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        sessionManager = new SessionManager(EditProfileActivity.this);
        // initUI must run before the profile fetch, because GetUserProfileData and setData use the
        // views it looks up.
        initUI();
        GetUserProfileData();
        iv_edcalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the Activity's managed dialogs: onCreateDialog builds the picker the first
                // time this id is shown, and later calls show that same dialog again.
                showDialog(DATE_DIALOG_ID);
            }
        });

        ry_edprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker dialog opens only from the helper's grant callback. If permission is
                // refused, tapping the avatar does nothing more here.
                new ReadWritePermission(EditProfileActivity.this, ry_edmain, new ReadWritePermission.onPermissionListener() {
                    @Override
                    public void onPermissionGrand() {
                        startDialog();
                    }

                }).requestPermission();
            }
        });

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: first name, then last name, then birth date. Only the
                // first empty field gets a toast, and the request is not sent.
                if (ed_first_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.enter_first_name), Toast.LENGTH_SHORT).show();
                } else if (ed_last_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.enter_last_name), Toast.LENGTH_SHORT).show();
                } else if (txt_bdate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.enter_birthday), Toast.LENGTH_SHORT).show();
                } else {
                    // setData always checks exactly one of the two radio buttons, so after the
                    // profile loads a gender is selected. The label of the checked button is what
                    // gets sent as the gender.
                    int selectedId = radioGender.getCheckedRadioButtonId();
                    RadioButton radioSexButton = findViewById(selectedId);
                    progressbar.setVisibility(View.VISIBLE);
                    EditProfileApi.onEditProfileListener onEditProfileListener = new EditProfileApi.onEditProfileListener() {
                        @Override
                        public void onEditProfileSuccess(String message) {
                            // The screen stays open after success. GetUserProfileData1 fetches the
                            // saved profile into the session and only then closes the screen.
                            isUpdateProfile = true;
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                            GetUserProfileData1();

                        }

                        @Override
                        public void onEditProfileFailed(String message) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEditProfileServerFailed(String message) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    };
                    EditProfileApi api = new EditProfileApi(EditProfileActivity.this, onEditProfileListener);

                    // bitmap is set only by a successful crop or a camera pick, and startDialog
                    // clears it again. Without a new picture, null goes as the image argument.
                    if (bitmap == null) {
                        System.out.println("BITMAP::::++" + selectedImagePath);
                        api.onEdit(sessionManager.getToken(), ed_first_name.getText().toString(), ed_last_name.getText().toString(), radioSexButton.getText().toString(), txt_bdate.getText().toString(), null);

                    } else {
                        api.onEdit(sessionManager.getToken(), ed_first_name.getText().toString(), ed_last_name.getText().toString(), radioSexButton.getText().toString(), txt_bdate.getText().toString(), bitmap);
                    }

                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Copies the SessionManager values into the views, so it must run after the session has been
     * filled. Caching is turned off for the avatar, so a new picture at the same URL is fetched
     * again rather than shown stale.
     */
    private void setData() {
        Glide.with(this).load(sessionManager.getProfilePic())
                .apply(new RequestOptions().circleCrop())
                .error(R.drawable.svg_profile_default_image)
                .placeholder(R.drawable.svg_profile_default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv_dp);
        txt_bdate.setText(sessionManager.getBirthdate());

        txt_email.setText(sessionManager.getEmail());
        ed_first_name.setText(sessionManager.getFirstName());
        ed_last_name.setText(sessionManager.getLastName());
        // Without this guard an empty birthdate would split into a single element, and dates[2]
        // would throw. With "1995-07-04" the labels become day "04", month "07", year "1995".
        if (!sessionManager.getBirthdate().equalsIgnoreCase("")) {
            String[] dates = sessionManager.getBirthdate().split("-");
            txt_day.setText("" + dates[2]);
            txt_month.setText("" + dates[1]);
            txt_year.setText("" + dates[0]);
        }
        // The match ignores case. Any value other than "female", empty included, selects male.
        if (sessionManager.getGender().equalsIgnoreCase("female")) {
            rd_male.setChecked(false);
            rd_famale.setChecked(true);
        } else {
            rd_famale.setChecked(false);
            rd_male.setChecked(true);
        }
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_edprofile);
        iv_back = findViewById(R.id.iv_editBack);
        nsv = findViewById(R.id.nsv);
        iv_dp = findViewById(R.id.iv_ed_dp);
        iv_edcalender = findViewById(R.id.iv_edcalender);
        txt_save = findViewById(R.id.txt_save);
        txt_email = findViewById(R.id.txt_edemail);
        txt_bdate = findViewById(R.id.txt_edbdate);
        ed_first_name = findViewById(R.id.ed_first_name);
        ed_last_name = findViewById(R.id.ed_last_name);
        rd_famale = findViewById(R.id.rd_female);
        rd_male = findViewById(R.id.rd_male);
        ry_edprofile = findViewById(R.id.ry_edprofile);
        ry_edmain = findViewById(R.id.ry_edmain);
        radioGender = findViewById(R.id.rg_gender);
        ll_day = findViewById(R.id.ll_day);
        ll_month = findViewById(R.id.ll_month);
        ll_year = findViewById(R.id.ll_year);
        txt_day = findViewById(R.id.txt_day);
        txt_month = findViewById(R.id.txt_month);
        txt_year = findViewById(R.id.txt_year);
        ll_day.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_year.setOnClickListener(this);
    }


    /**
     * Hides the form and shows the spinner until the server replies, so the user never edits blank
     * fields. On either failure the screen closes.
     */
    public void GetUserProfileData() {
        nsv.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        new UserProfileDetailsApi(this, new UserProfileDetailsApi.onUserProfileListener() {
            @Override
            public void onUserProfileSuccess(String status, String user_id, String first_name, String last_name, String email, String profile_pic, String gender, String birthdate, String is_premium) {
                progressbar.setVisibility(View.GONE);
                nsv.setVisibility(View.VISIBLE);
                // Every returned field goes into the session before setData, because setData reads
                // only from the session and not from these parameters.
                sessionManager.setUserId(user_id);
                sessionManager.setFirstName(first_name);
                sessionManager.setLastName(last_name);
                sessionManager.setEmail(email);
                sessionManager.setProfilePic(profile_pic);
                sessionManager.setBirthdate(birthdate);
                sessionManager.setGender(gender);
                sessionManager.setUserSubscription(is_premium);
                String check = "free";
                if (is_premium.equalsIgnoreCase(check)) {

                } else {
                }
                setData();
            }

            @Override
            public void onUserProfileFailed(String message) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(EditProfileActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                EditProfileActivity.this.finish();
            }

            @Override
            public void onUserProfileServerFailed(String message) {
                progressbar.setVisibility(View.GONE);
                EditProfileActivity.this.finish();
            }
        }).userprofile(sessionManager.getToken());
    }

    /**
     * Runs after a successful save. It does the same session refresh as GetUserProfileData, but it
     * leaves the UI alone and closes the screen once the session is up to date.
     */
    public void GetUserProfileData1() {
        new UserProfileDetailsApi(this, new UserProfileDetailsApi.onUserProfileListener() {
            @Override
            public void onUserProfileSuccess(String status, String user_id, String first_name, String last_name, String email, String profile_pic, String gender, String birthdate, String is_premium) {
                sessionManager.setUserId(user_id);
                sessionManager.setFirstName(first_name);
                sessionManager.setLastName(last_name);
                sessionManager.setEmail(email);
                sessionManager.setProfilePic(profile_pic);
                sessionManager.setBirthdate(birthdate);
                sessionManager.setGender(gender);
                sessionManager.setUserSubscription(is_premium);
                String check = "free";
                if (is_premium.equalsIgnoreCase(check)) {

                } else {
                }
                onBackPressed();
            }

            @Override
            public void onUserProfileFailed(String message) {
                EditProfileActivity.this.finish();
            }

            @Override
            public void onUserProfileServerFailed(String message) {
                EditProfileActivity.this.finish();
            }
        }).userprofile(sessionManager.getToken());
    }

    /**
     * mMonth is zero-based, as DatePicker reports it, so one is added back for display. Year 1995,
     * month 6, day 4 gives the labels "04", "07", "1995" and the stored text "1995-07-04".
     */
    private void updateDisplay() {
        String day = String.format("%02d", mDay);
        txt_day.setText(day);

        String month = String.format("%02d", (mMonth + 1));
        txt_month.setText(month);

        String year = String.format("" + mYear);
        txt_year.setText(year);

        String birthDate = mYear + "-" + String.format("%02d", (mMonth + 1)) + "-" + String.format("%02d", (mDay)) + "";
        txt_bdate.setText(birthDate);
    }

    /// Listeners

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // DatePicker passes monthOfYear from 0 to 11. It is kept that way in mMonth, and
        // updateDisplay converts it.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }

    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                Calendar cal = Calendar.getInstance();
                // The session string is split as year-month-day. The month has one taken off
                // because DatePickerDialog counts months from 0: "1995-07-04" opens on month index
                // 6. With no birthdate the picker opens on today.
                if (!sessionManager.getBirthdate().equalsIgnoreCase("")) {
                    // birthdate is stored as year-month-day
                    String birdate = sessionManager.getBirthdate();
                    String mDatesSplit[] = birdate.split("-");
                    mDay = Integer.parseInt(mDatesSplit[2]);
                    mMonth = Integer.parseInt(mDatesSplit[1]) - 1;
                    mYear = Integer.parseInt(mDatesSplit[0]);
                } else {
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePicker = new DatePickerDialog(EditProfileActivity.this, mDateSetListener, mYear, mMonth, mDay);
                // The picker cannot go past the current moment, so a birth date in the future
                // can't be chosen.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePicker;

        }
        return null;
    }

    /**
     * The previous choice is cleared first, so if this pick is cancelled or fails, Save sends no
     * image instead of an old one.
     */
    private void startDialog() {
        bitmap = null;
        selectedImagePath = null;
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(EditProfileActivity.this);
        myAlertDialog.setTitle(getResources().getString(R.string.upload_pic_option));
        myAlertDialog.setMessage(getResources().getString(R.string.how_do_you_want_to_set_your_pic));

        myAlertDialog.setPositiveButton(getResources().getString(R.string.gallery),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent, GALLERY);
                        type = "gallery";
                    }
                });

        myAlertDialog.setNegativeButton(getResources().getString(R.string.camera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Without an output URI, the camera app returns only a small thumbnail
                        // Bitmap in the result's "data" extra, which the CAMERA branch below
                        // reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA);
                        type = "camera";

                    }
                });
        myAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            final File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            // FileProvider needs this authority to match a provider declared in the manifest, or
            // getUriForFile throws.
            gallaryUri = FileProvider.getUriForFile(EditProfileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", file);
            CropImage.activity(gallaryUri)
                    .setAspectRatio(1, 1)
                    .start(EditProfileActivity.this);
            Glide.with(this)
                    .load(bitmap)
                    .apply(new RequestOptions().circleCrop())
                    .into(iv_dp);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The marker is set before the result code is checked, so it is set even when the crop
            // fails or is cancelled.
            selectedImagePath = "GallaryImage";

            if (resultCode == RESULT_OK) {
                gallaryUri = result.getUri();
                Glide.with(this)
                        .load(gallaryUri)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv_dp);
                try {
                    // If decoding fails, bitmap stays null from startDialog, and Save then sends
                    // no image.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), gallaryUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                System.out.println("Error" + error);

            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY) {
            if (data != null) {
                CropImage.activity(data.getData())
                        .setAspectRatio(1, 1)
                        .start(this);
            } else Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        } else if (requestCode == CAMERA) {
            if (data != null) {
                selectedImagePath = "CameraImage";
                bitmap = (Bitmap) data.getExtras().get("data");
                Glide.with(this)
                        .load(bitmap)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv_dp);
            }
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG under an "appName" folder in external storage. The
     * file is named with the current time in milliseconds, and its absolute path is kept in
     * selectedImagePath. The size log uses integer division, so a 2048-byte file prints 2 and
     * anything under 1024 bytes prints 0.
     */
    private void storeImageTosdCard(Bitmap bm) {
        try {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/appName/";
            File dir = new File(path);
            dir.mkdirs();
            String pictureName = "appName" + System.currentTimeMillis() + ".jpg";

            File file = new File(dir, pictureName);
            // An existing file with the same name is deleted and created again, so the PNG never
            // lands on top of old content.
            if (file.exists())
            {
                file.delete();
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            OutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);

                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();

                fOut.close();
                int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                System.out.println("size ===>>> " + file_size);
                System.out.println("file.length() ===>>> " + file.length());
                selectedImagePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // The day, month and year tiles open the same date dialog as the calendar icon.
        switch (v.getId()) {
            case R.id.ll_day:
            case R.id.ll_month:
            case R.id.ll_year:
                showDialog(DATE_DIALOG_ID);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super makes sure the screen is removed even when the default back handling
        // does not close it.
        EditProfileActivity.this.finish();
    }
}
