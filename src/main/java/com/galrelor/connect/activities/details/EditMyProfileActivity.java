/*
 * Lets the signed-in user edit their profile fields and photo, then validates the input, saves it
 * through the user repository and, when a new cropped photo exists, uploads it before finishing
 * with a result intent. onCreate wires the views and a view model whose gender, country and
 * province LiveData rebuild the spinners. Choosing a country requests that country's provinces,
 * and the province results replace the state spinner's items. Photo actions run through a popup,
 * an optional gallery pick and storage-permission request, and then the crop screen. The crop
 * result lands in newUserImage and photoChanged. The user object, selectedCountry and
 * selectedState are shared by the spinner listeners, the save path and the unsaved-change check
 * that runs on back or close.
 */
package com.galrelor.connect.activities.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.ValidationUtils;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.details.viewmodels.EditMyProfileViewModel;
import com.galrelor.connect.activities.details.viewmodels.EditMyProfileViewModelFactory;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.profile.ScheduleProfileContainerFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.ProfileUtilsKt;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.User;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.WorldRegionProvince;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.RoundedImageView;
import com.galrelor.views.dialog.GenderInfoDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All spinners here put a placeholder at adapter position 0, so any index into the countries,
 * provinces or genders list is the spinner position minus one.
 */
public class EditMyProfileActivity extends MBCompatActivity {
    /**
     * These four codes are the option values the photo popups pass to createPopUpMenu's callback.
     * TAKE_PHOTO is also passed with a null URI from setUser, meaning "show the current image",
     * which matches neither analytics branch.
     */
    public static final int TAKE_PHOTO = 0;
    public static final int CHOOSE_PHOTO = 1;
    public static final int REPLACE_PHOTO = 2;
    public static final int DELETE_PHOTO = 3;
    /**
     * Intent extra key under which newIntent stores the bitmap and onCreate reads it back into
     * savedImage.
     */
    private static final String SAVED_IMAGE_KEY = "SAVED_IMAGE";
    /**
     * Tags the storage permission request made in onActivityResult so onRequestPermissionsResult
     * can match its answer.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSIONS_CODE = 22;
    /**
     * Largest width and height in pixels of the cropped image. With RESIZE_FIT a larger crop is
     * scaled down to fit inside 1024 by 1024.
     */
    private static final int MAX_CROP_SIZE_PX = 1024;
    // request code for picking an existing image from the gallery
    private static final int SELECT_IMAGE_REQUEST_CODE = 4;

    //this offset is used because first item in the genders spinner is placeholder
    public static final int GENDER_NEW_USER_ITEM_OFFSET = 1;

    private RoundedImageView imageView;
    private TextView changePhotoButton;

    private Spinner userCountryView;
    private Spinner stateView;
    private User user;
    private TextView userEmailText;
    private TextView stateTitle;
    private TextInputLayout firstNameView;
    private TextInputLayout lastNameView;
    private Spinner genderView;
    private ImageView genderHelpIcon;
    private TextView countryTitle;
    private TextInputLayout addressView;
    private TextInputLayout cityView;
    private TextInputLayout zipView;
    private TextInputLayout mobilePhoneView;
    /**
     * Bitmap passed in by the caller. While no new photo is chosen, setImage shows it in place of
     * loading the profile image URL.
     */
    private Bitmap savedImage;
    /**
     * Result of the last setImage call. It is read by createPopUpMenu, so the popups must be
     * rebuilt whenever it changes.
     */
    private boolean hasImage;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText addressEditText;
    private EditText cityEditText;
    private EditText zipEditText;
    private EditText mobilePhoneEditText;
    private LoadingOverlay loadingOverlay;
    private PopupWindow imagePopup;
    private PopupWindow changePhotoPopup;
    /**
     * URI of the cropped photo. When it is non-null after a successful save, the file at its path
     * is uploaded as the new profile image.
     */
    private Uri newUserImage;
    /**
     * Set once a cropped photo is shown. fieldsHaveChanged then reports a change no matter what
     * the text fields hold.
     */
    private boolean photoChanged;
    /**
     * Warning icon passed to every validation error shown by the verify methods.
     */
    private Drawable hazard;
    private EditMyProfileViewModel viewModel;
    private ArrayAdapter<String> stateProvinceAdapter;
    /**
     * Provinces currently backing the state spinner, in the same order as its items after the
     * placeholder.
     */
    private List<WorldRegionProvince> provinces;
    /**
     * Province code, not display name, of the chosen state. handleProvincesChanged resets it to an
     * empty string each time a new non-empty list arrives.
     */
    private String selectedState;
    private List<WorldRegionCountry> countries;
    private ArrayAdapter<String> countryAdapter;
    /**
     * Country name taken from WorldRegionCountry.getName when the user picks one, or the user's
     * stored country from setCountry.
     */
    private String selectedCountry;
    /**
     * Gallery result held while the storage permission is requested, so it can be sent to the
     * cropper once the permission is granted.
     */
    private Intent _lastData;
    /**
     * Records how the crop was started, so the crop result can log whether the photo came from a
     * new capture or an existing image.
     */
    private int imageRequest;

    /**
     * Builds the launch intent. The bitmap travels as a Parcelable extra and becomes savedImage in
     * onCreate.
     */
    public static Intent newIntent(Context context, Bitmap bitmap) {

        Intent intent = new Intent(context, EditMyProfileActivity.class);
        intent.putExtra(SAVED_IMAGE_KEY, bitmap);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory is a shared instance. Its repositories must be injected before the
        // ViewModelProvider asks it to build the view model on the next line.
        EditMyProfileViewModelFactory.INSTANCE.inject(ServiceLocator.getCountriesRepository(), ServiceLocator.getConnV3Api(), SwamisAPI.getInstance());
        viewModel = new ViewModelProvider(this, EditMyProfileViewModelFactory.INSTANCE).get(EditMyProfileViewModel.class);

        setContentView(R.layout.edit_profile_layout);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Wrapping through DrawableCompat lets the tint below apply on every supported API
            // level. The close icon then takes the action bar's normal control colour.
            Drawable wrappedIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_close_icon_grey));
            DrawableCompat.setTintList(wrappedIcon, ContextUtilKt.getColorControlNormal(getActionBarContext()));
            supportActionBar.setHomeAsUpIndicator(wrappedIcon);
            setActionBarTitle(getString(R.string.edit_profile));
        }

        // This is null when the caller gave no bitmap. setImage then falls back to the user's
        // profile image URL.
        savedImage = getIntent().getParcelableExtra(SAVED_IMAGE_KEY);

        imageView = findViewById(R.id.user_image);
        changePhotoButton = findViewById(R.id.add_delete_button);
        firstNameView = findViewById(R.id.first_name_view);
        firstNameEditText = firstNameView.getEditText();
        userEmailText = findViewById(R.id.user_email);
        lastNameView = findViewById(R.id.last_name_view);
        lastNameEditText = lastNameView.getEditText();

        genderView = findViewById(R.id.gender_view);
        genderHelpIcon = findViewById(R.id.gender_help_icon);
        genderHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenderInfoDialog dialog =new GenderInfoDialog();
                dialog.show(getSupportFragmentManager(), "privacyDialog");
            }
        });

        countryTitle = findViewById(R.id.country_title);
        userCountryView = findViewById(R.id.country_view);

        addressView = findViewById(R.id.address_view);
        addressEditText = addressView.getEditText();
        cityView = findViewById(R.id.city_view);
        cityEditText = cityView.getEditText();

        stateTitle = findViewById(R.id.state_title);
        stateView = findViewById(R.id.state_view);
        zipView = findViewById(R.id.zip_view);
        zipEditText = zipView.getEditText();
        mobilePhoneView = findViewById(R.id.mobile_phone_view);
        mobilePhoneEditText = mobilePhoneView.getEditText();

        loadingOverlay = findViewById(R.id.loading_overlay);
        loadingOverlay.setLoadingMessageText(R.string.my_profile_saving_message);

        // The bounds are set to the intrinsic size once here, so the icon has a drawable size
        // wherever showTextLayoutError places it.
        hazard = ContextCompat.getDrawable(this, R.drawable.hazard);
        hazard.setBounds(0, 0, hazard.getIntrinsicWidth(), hazard.getIntrinsicHeight());

        setUpTextLayout(firstNameView, firstNameEditText);
        setUpTextLayout(lastNameView, lastNameEditText);
        setUpTextLayout(addressView, addressEditText);
        setUpTextLayout(cityView, cityEditText);
        setUpTextLayout(zipView, zipEditText);
        setUpTextLayout(mobilePhoneView, mobilePhoneEditText);

        // Builds the state spinner from cached provinces first. This means stateProvinceAdapter
        // exists before any country selection calls getProvinces, which clears it.
        setUpStateProvinceView();

        // The countries request can start before its observer is attached at the end of onCreate,
        // because LiveData hands the latest value to an observer when it becomes active.
        viewModel.runCountriesSearch();

        // The gender, country and province callbacks all read user, so it is assigned before their
        // observers are attached below.
        user = MBAuth.getUser();
        setUser(user);

        viewModel.getGenders().observe(this, this::setUpGenderView);
        viewModel.runGenderOptionsApi();

        // Underlines the whole label so the change-photo text reads as a link.
        SpannableString content = new SpannableString(getText(R.string.change_profile_photo));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        changePhotoButton.setText(content);

        viewModel.getCountries().observe(this, this::handleCountriesChanged);
        viewModel.getProvinces().observe(this, this::handleProvincesChanged);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result uses the imageRequest value stored when the crop was started, and not this
        // request code, to tag the photo source.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                updateUserPhotoLayoutWithNewImage(imageRequest, result.getUri());
            }
        } else if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Images from external media content URIs need the read-storage permission before the
            // cropper can open them. Without the permission the intent is parked in _lastData, and
            // the crop starts only from onRequestPermissionsResult.
            if (data.getDataString().startsWith("content://media/external") && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            _lastData = data;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_PERMISSIONS_CODE);
            } else sendIntentDataToCrop(data);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only one permission is requested, so only the first grant result is checked. On denial
        // nothing happens, and the picked image is not used.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSIONS_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendIntentDataToCrop(_lastData);
        }
    }

    private void sendIntentDataToCrop(Intent data) {
        // A null intent comes from takePhoto and is tagged CHOOSE_PHOTO. A gallery intent is
        // tagged SELECT_IMAGE_REQUEST_CODE. updateUserPhotoLayoutWithNewImage maps these to the
        // "new" and "existing" analytics sources.
        imageRequest = data == null ? CHOOSE_PHOTO : SELECT_IMAGE_REQUEST_CODE;
        // The cropper gets a null source URI on the takePhoto path and lets the user pick the
        // source itself. It forces a square 1:1 crop and scales the output to fit
        // MAX_CROP_SIZE_PX.
        CropImage.activity(data == null ? null : data.getData())
                .setGuidelines(CropImageView.Guidelines.ON)
                .setActivityTitle(getString(R.string.edit_button_text))
                .setAspectRatio(1, 1)
                .setActivityMenuIconColor(ContextCompat.getColor(this, R.color.colorControlNormal))
                .setRequestedSize(MAX_CROP_SIZE_PX, MAX_CROP_SIZE_PX, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .start(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared single-item menu is reused, and its one item is retitled as the save action.
        getMenuInflater().inflate(R.menu.one_action_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_item);
        item.setTitle(getResources().getString(R.string.action_save));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The close icon goes through onBackPressed, so unsaved edits raise the discard dialog
            // instead of closing silently.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item:
                AnalyticsUtils.logEvent("(My Info Edit) | Save button tapped");
                onSaveClicked();
                return true;
            default:
                return false;
        }
    }

    /**
     * Both popups are rebuilt after the image changes, because their offered options depend on
     * hasImage.
     */
    private void updateUserPhotoLayoutWithNewImage(int requestCode, Uri resultUri) {
        if (requestCode == CHOOSE_PHOTO) {
            AnalyticsUtils.logEvent("(My Info Edit) | Photo added or changed", "Photo source", "new");
        }
        if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
            AnalyticsUtils.logEvent("(My Info Edit) | Photo added or changed", "Photo source", "existing");
        }
        hasImage = setImage(resultUri);
        imagePopup = createPopUpMenu(imageView);
        changePhotoPopup = createPopUpMenu(changePhotoButton);
    }

    private void setUser(User user) {
        if (user == null) {
            return;
        }
        // A null URI makes setImage show the caller's bitmap or the stored profile image. It also
        // builds the initial photo popups.
        updateUserPhotoLayoutWithNewImage(TAKE_PHOTO, null);
        // The username label is made visible only for a non-empty value. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (user.getUsername() != null && !TextUtils.isEmpty(user.getUsername())) {
            userEmailText.setVisibility(View.VISIBLE);
            userEmailText.setText(user.getUsername());
        }
        // Names are filled even when blank, but trimmed. The other fields below are filled only
        // when they have non-blank content.
        if (user.getFirstName() != null)
            firstNameEditText.setText(user.getFirstName().trim());
        if (user.getLastName() != null)
            lastNameEditText.setText(user.getLastName().trim());

        if (user.getAddress() != null && !TextUtils.isEmpty(user.getAddress().trim())) {
            addressEditText.setText(user.getAddress().trim());
        }

        if (user.getCity() != null && !TextUtils.isEmpty(user.getCity().trim())) {
            cityEditText.setText(user.getCity().trim());
        }
        if (user.getZip() != null && !TextUtils.isEmpty(user.getZip().trim())) {
            zipEditText.setText(user.getZip().trim());
        }
        if (user.getMobilePhone() != null && !TextUtils.isEmpty(user.getMobilePhone().trim())) {
            mobilePhoneEditText.setText(user.getMobilePhone().trim());
        }
    }


    /**
     * Spinner positions are list indexes plus one, because position 0 is the placeholder. For
     * example, a country at index 3 is selected as position 4, and a lookup result of -1 leaves
     * the placeholder in place. selectedCountry and selectedState take the user's stored values
     * even when no matching entry was found.
     */
    private void setCountry(User user) {
        int selectedCountryPosition = ProfileUtilsKt.getSelectedCountry(countries, user.getCountry());
        if (selectedCountryPosition > -1)
            userCountryView.setSelection(selectedCountryPosition + 1);

        int selectedProvince = ProfileUtilsKt.getSelectedProvince(provinces, user.getState());
        if (selectedProvince > -1)
            stateView.setSelection(selectedProvince + 1);
        selectedCountry = user.getCountry();
        selectedState = user.getState();
    }

    /**
     * The callback turns the chosen option code into an action. REPLACE_PHOTO attaches a second
     * popup to the change-photo button that offers only choose or take, because it is built with
     * hasImage false. It then triggers the button's click handling, and on dismiss attaches a
     * fresh main popup to the button again.
     */
    private PopupWindow createPopUpMenu(View anchorView) {
        PopupWindow popupWindow = ViewUtils.attachMyInfoPhotoPopupWindow(this, anchorView, changePhotoButton, hasImage, new TaskCallback<Integer>() {
            @Override
            public void onTaskComplete(Integer result) {
                switch (result) {
                    case TAKE_PHOTO:
                        takePhoto();
                        break;
                    case CHOOSE_PHOTO:
                        chooseExisting();
                        break;
                    case REPLACE_PHOTO:
                        PopupWindow replacePopupWindow = ViewUtils.attachMyInfoPhotoPopupWindow(getBaseContext(), changePhotoButton, changePhotoButton, false, new TaskCallback<Integer>() {
                            @Override
                            public void onTaskComplete(Integer result) {
                                switch (result) {
                                    case CHOOSE_PHOTO:
                                        chooseExisting();
                                        break;
                                    case TAKE_PHOTO:
                                        takePhoto();
                                        break;
                                }
                            }
                        });
                        changePhotoButton.performClick();
                        replacePopupWindow.setOnDismissListener(() -> createPopUpMenu(changePhotoButton));

                        break;
                    case DELETE_PHOTO:
                        deleteImage();
                        break;
                }
            }
        });

        return popupWindow;
    }



    /**
     * Shifts empty, unfocused text up by half the caption text size. For example, a 24px caption
     * gives a -12px offset. On every focus change it also clears the layout's error state, so an
     * error disappears when the user returns to the field.
     */
    private void setUpTextLayout(final TextInputLayout layout, final EditText editText) {
        ViewUtils.clearTextLayout(layout);
        final float translateY = -getResources().getDimension(R.dimen.abc_text_size_caption_material) / 2;

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            editText.setTranslationY((hasFocus || !TextUtils.isEmpty(editText.getText())) ? 0 : translateY);
            ViewUtils.clearTextLayout(layout);
            layout.setErrorEnabled(false);
        });
    }

    /**
     * Position 0 holds a copy of the last gender as a placeholder that is hidden in the dropdown.
     * For example, genders [A, B, C] become items [C, A, B, C]. Null entries are dropped from the
     * real items only.
     */
    private void setUpGenderView(List<String> genders) {
        if (genders == null || genders.isEmpty()) {
            return;
        }
        final List<String> genderItems = new ArrayList<>(genders.size());
        genderItems.add(genders.get(genders.size() - 1));
        for (String gender : genders) {
            if (gender != null) {
                genderItems.add(gender);
            }
        }
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item_light_gray_thin, genderItems) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                if (position == 0) {
                    return createHiddenSpinnerItem();
                } else {
                    return createLatoTextViewSpinnerItem(genderItems.get(position), parent);
                }
            }
        };
        genderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);

        genderView.setAdapter(genderAdapter);
        genderView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real choice is drawn in dark text. The placeholder at position 0 keeps
                // the layout's gray text.
                if (view != null && position != 0) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The index found in the raw genders list is shifted by GENDER_NEW_USER_ITEM_OFFSET to
        // skip the placeholder item.
        genderView.setSelection(ProfileUtilsKt.getGenderItemPosition(user.getGender(), genders) + GENDER_NEW_USER_ITEM_OFFSET);
    }

    private void setUpStateProvinceView() {

        final List<String> stateProvinces = new ArrayList<>();

        // Starts from whatever provinces were last cached. handleProvincesChanged replaces this
        // list once the selected country's provinces arrive.
        provinces = MBStaticCache.getInstance().getProvinces();
        stateProvinces.add(getResources().getString(R.string.stateprovince_placeholder));
        for (WorldRegionProvince province : provinces) {
            stateProvinces.add(province.getName());
        }
        stateProvinceAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item_light_gray_thin, stateProvinces) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                if (position == 0) {
                    return createHiddenSpinnerItem();
                } else {
                    return createLatoTextViewSpinnerItem(stateProvinces.get(position), parent);
                }
            }
        };
        stateProvinceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);

        stateView.setAdapter(stateProvinceAdapter);
        stateView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p maps to provinces entry p - 1, and its code is stored. Picking
                // position 0 only hides the title and leaves selectedState as it was. While the
                // adapter holds only the loading or no-provinces text, that text sits at position
                // 0 and counts as the placeholder.
                if (view != null) {
                    if (position != 0) {
                        selectedState = provinces.get(position - 1).getCode();
                        ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_1));
                        stateTitle.setVisibility(View.VISIBLE);
                    } else {
                        stateTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setUpCountryView(@NonNull final List<WorldRegionCountry> newCountries) {
        final List<String> countriesList = new ArrayList<>();
        // The list reference is kept so the selection listener can map a spinner position back to
        // a country.
        countries = newCountries;
        countriesList.add(getResources().getString(R.string.country_placeholder));
        for (WorldRegionCountry country : countries) {
            countriesList.add(country.toString());
        }
        countryAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item_light_gray_thin, countriesList) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                if (position == 0) {
                    return createHiddenSpinnerItem();
                } else {
                    return createLatoTextViewSpinnerItem(countriesList.get(position), parent);
                }
            }
        };
        countryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);

        userCountryView.setAdapter(countryAdapter);
        userCountryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // Picking a real country stores its name and starts a province fetch for its
                    // id, which disables the state spinner until results arrive. Position 0
                    // changes nothing.
                    if (position != 0) {
                        WorldRegionCountry currentCountry = countries.get(position - 1);
                        selectedCountry = currentCountry.getName();
                        getProvinces(currentCountry.getId());
                        ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_1));
                        countryTitle.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the country spinner, then selects the user's country and state. That selection
     * fires the country listener, which in turn loads provinces.
     */
    private void handleCountriesChanged(List<WorldRegionCountry> countries) {
        setUpCountryView(countries);

        setCountry(user);
    }

    private void onSaveClicked() {
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
        // Nothing is saved and the overlay stays hidden unless every field passes validation. The
        // errors have already been shown by then.
        if (verifyProfileInput()) {
            // show loading overlay

            loadingOverlay.setVisibility(View.VISIBLE);

            // add first name, last name, mobile number, gender, country, zip code
            user.setFirstName(firstNameEditText.getText().toString());
            user.setLastName(lastNameEditText.getText().toString());
            user.setAddress(addressEditText.getText().toString());
            // Position 0 is the placeholder, so the user's previous gender is kept unless a real
            // item is selected.
            if (genderView.getSelectedItemPosition() > 0) {
                user.setGender(genderView.getSelectedItem().toString());
            }
            user.setCity(cityEditText.getText().toString());
            user.setZip(zipEditText.getText().toString());
            user.setCountry(selectedCountry); // may be null
            user.setState(selectedState); // may be null
            user.setMobilePhone(mobilePhoneEditText.getText().toString());

            // The user is re-read from MBAuth after the save succeeds, so the result intent and
            // analytics use the stored profile.
            ServiceLocator.getUserRepository().saveUser(user, savedUser -> {
                user = MBAuth.getUser();
                AnalyticsUtils.updateUserAttributes(user);
                loadingOverlay.setVisibility(View.GONE);
                // With a new photo, the activity finishes only after the upload succeeds. If the
                // upload fails it stays open with an error snackbar, and the overlay is already
                // hidden. The "My info updated" event is logged as soon as the profile save
                // succeeds, whether or not an upload is still pending.
                if (newUserImage != null) {
                    // The cropped photo URI is treated as a file path here, so the upload reads
                    // the crop output file directly.
                    File profileFile = new File(newUserImage.getPath());
                    MbDataService.getServiceInstance().loadUserService().setUserProfileImage(profileFile, response -> {
                        MBLog.d("MBDataService", "User profile image uploaded successfully");
                        if (user.getProfileImageUrl() != null) {
                            // Clears Picasso's cached copy of the profile image URL, so later
                            // loads fetch the new photo rather than the old one.
                            Picasso.get().invalidate(user.getProfileImageUrl());
                        }
                        Intent resultIntent = ScheduleProfileContainerFragment.resultIntent(user.getFullName(), newUserImage);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }, (VolleyError error) -> Snackbar.make(findViewById(android.R.id.content), R.string.my_profile_unsuccessful_update, Snackbar.LENGTH_SHORT).show());
                }
                else {
                    Intent resultIntent = ScheduleProfileContainerFragment.resultIntent(user.getFullName());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                AnalyticsUtils.logEvent("(Acct Mgmt) | My info updated");
            }, (VolleyError error) -> {
                loadingOverlay.setVisibility(View.GONE);
                Snackbar.make(findViewById(android.R.id.content), R.string.my_profile_unsuccessful_update, Snackbar.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Replaces the state list with a single loading entry and disables the spinner.
     * handleProvincesChanged restores the entries when the view model delivers results.
     */
    private void getProvinces(int countryId) {
        String loadingText = getString(R.string.loading_text);
        stateProvinceAdapter.clear();
        stateProvinceAdapter.add(loadingText);
        stateProvinceAdapter.notifyDataSetChanged();
        stateView.setEnabled(false);

        viewModel.runProvincesSearchApi(countryId);
    }

    private void handleProvincesChanged(List<WorldRegionProvince> newProvinces) {
        // The new list is cached even when it is empty, so the next setUpStateProvinceView starts
        // from this country's provinces.
        MBStaticCache.getInstance().setProvinces(newProvinces);

        stateProvinceAdapter.clear();

        // A non-empty list enables the state spinner and makes the zip keyboard action "next". An
        // empty list disables the spinner, shows a message and makes the action "done".
        if (newProvinces.size() != 0) {
            this.provinces = new ArrayList<>();
            provinces.addAll(newProvinces);
            zipEditText.setImeActionLabel(getResources().getString(R.string.next), EditorInfo.IME_ACTION_NEXT);
            zipView.invalidate();
            stateView.setEnabled(true);
            stateProvinceAdapter.add(getResources().getString(R.string.stateprovince_placeholder));
            // The previous state is cleared before matching. If the user's code is absent from the
            // new list, the state counts as unselected.
            selectedState = "";
            for (WorldRegionProvince province : provinces) {
                stateProvinceAdapter.add(province.getName());
            }

            String userProvince = user.getState();

            if (userProvince == null || userProvince.isEmpty()) {
                stateView.setSelection(0);
                return;
            } else {
                // Counting starts at 1 to skip the placeholder. For example, a user state "on"
                // matches the third province with code "ON " after trimming and ignoring case, and
                // position 3 is selected.
                int provinceIndex = 1;
                for (WorldRegionProvince province : provinces) {
                    if (province.getCode().trim().equalsIgnoreCase(userProvince)) {
                        stateView.setSelection(provinceIndex);
                        break;
                    }
                    provinceIndex++;
                }
            }
        } else {
            stateView.setEnabled(false);
            zipEditText.setImeActionLabel(getResources().getString(R.string.abc_action_mode_done), EditorInfo.IME_ACTION_DONE);
            stateProvinceAdapter.add(getResources().getString(R.string.no_provinces_message));
        }
        stateProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * A gone, zero-height view takes the placeholder's slot in the dropdown, so position 0 can't
     * be picked from the open list.
     */
    private TextView createHiddenSpinnerItem() {
        TextView t = new AppCompatTextView(this);
        t.setHeight(0);
        t.setVisibility(View.GONE);
        return t;
    }

    private TextView createLatoTextViewSpinnerItem(String spinnerText, ViewGroup parent) {
        TextView t = (TextView) LayoutInflater.from(this).inflate(R.layout.simple_spinner_dropdown_light_black_thin, parent, false);
        t.setText(spinnerText);
        return t;
    }

    /**
     * Every validator runs before the results are combined. This means all invalid fields show
     * their errors at once, instead of only the first one.
     */
    private Boolean verifyProfileInput() {
        Boolean firstNameValid = verifyTextLength(firstNameView, firstNameEditText, getResources().getString(R.string.first_name_error));
        Boolean lastNameValid = verifyTextLength(lastNameView, lastNameEditText, getResources().getString(R.string.last_name_error));
        Boolean addressValid = verifyTextAllowEmptyAndHash(addressView, addressEditText, getResources().getString(R.string.profile_verify_address));
        Boolean cityValid = verifyTextAllowEmpty(cityView, cityEditText, getResources().getString(R.string.profile_verify_city));
        Boolean zipValid = verifyZip(zipView, zipEditText, getResources().getString(R.string.profile_verify_zip));
        Boolean mobilePhoneValid = verifyPhone(mobilePhoneView, mobilePhoneEditText, getResources().getString(R.string.profile_verify_mobile_phone));

        return firstNameValid && lastNameValid && addressValid && cityValid && zipValid && mobilePhoneValid;
    }

    private Boolean verifyTextAllowEmpty(TextInputLayout textInputLayout, EditText editText, String value) {
        Editable editable = editText.getText();
        if (editable != null) {
            String strValue = editable.toString();

            // Text passes when it has at most 39 characters and ValidationUtils accepts it.
            // Otherwise the layout shows the given error with the hazard icon.
            if (strValue.length() < 40 && ValidationUtils.isValidTextInput(strValue))
                return true;
            ViewUtils.showTextLayoutError(textInputLayout, value, hazard);
        }
        return false;
    }

    private Boolean verifyTextAllowEmptyAndHash(TextInputLayout textInputLayout, EditText editText, String value) {
        Editable editable = editText.getText();
        if (editable != null) {
            String strValue = editable.toString();

            // Same as verifyTextAllowEmpty, but uses the ValidationUtils check that also admits
            // '#', as street addresses use.
            if (strValue.length() < 40 && ValidationUtils.isValidTextInputAllowHash(strValue))
                return true;
            ViewUtils.showTextLayoutError(textInputLayout, value, hazard);
        }
        return false;
    }

    private Boolean verifyTextLength(TextInputLayout textInputLayout, EditText editText, String value) {
        if (textInputLayout != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                // Whitespace-only text counts as empty and fails. A null layout fails without
                // showing any error.
                if (!editable.toString().trim().isEmpty())
                    return true;
                ViewUtils.showTextLayoutError(textInputLayout, value, hazard);
            }
        }
        return false;
    }

    private Boolean verifyZip(TextInputLayout textInputLayout, EditText editText, String value) {
        Editable editable = editText.getText();
        if (editable != null) {
            String strValue = editable.toString();
            // The zip rules live in the view model, and this method only turns its verdict into a
            // field error.
            if (viewModel.isValidZipCode(strValue)) {
                return true;
            }
            ViewUtils.showTextLayoutError(textInputLayout, value, hazard);
        }
        return false;
    }


    private Boolean verifyPhone(TextInputLayout textInputLayout, EditText editText, String value) {
        Editable editable = editText.getText();
        if (editable != null) {
            String strValue = editable.toString();

            // Only the length is checked: up to 16 characters passes, whatever they are, and an
            // empty field passes too.
            if (strValue.length() <= 16)
                return true;
            ViewUtils.showTextLayoutError(textInputLayout, value, hazard);
        }
        return false;
    }

    /**
     * The return value becomes hasImage. With no new URI it shows the caller's bitmap (true) or
     * loads the profile URL. When the URL is empty it loads null, so Picasso shows the
     * default-user drawable, and the method returns false. A new URI marks the photo changed and
     * records it for upload.
     */
    private boolean setImage(Uri resultUri) {
        if (resultUri == null) {
            if (savedImage != null) {
                imageView.setImageBitmap(savedImage);
                return true;
            } else {
                String url = null;
                if (!TextUtils.isEmpty(user.getProfileImageUrl())) {
                    url = user.getProfileImageUrl();
                }

                Picasso.get()
                        .load(url)
                        .fit().centerInside()
                        .placeholder(R.drawable.ic_default_users)
                        .error(R.drawable.ic_default_users)
                        .tag(getClass())
                        .into(imageView);
                return !TextUtils.isEmpty(url);
            }
        } else {
            photoChanged = true;
            Picasso.get()
                    .load(resultUri)
                    .fit().centerInside()
                    .placeholder(R.drawable.ic_default_users)
                    .error(R.drawable.ic_default_users)
                    .tag(getClass())
                    .into(imageView);

            newUserImage = resultUri;
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with edits asks for confirmation first. Otherwise the keyboard is hidden before
        // finishing.
        if (fieldsHaveChanged()) {
            showCancelEditsDialog();
        } else {
            KeyboardUtils.hideKeyboard(getBaseContext(), getCurrentFocus());
            finish();
        }
    }

    /**
     * For each text field, an empty box matches a null or empty stored value, and any other text
     * must equal the stored value exactly. For example, an empty city field and a null city match,
     * but "Rome" against "rome" counts as a change. The state is compared through selectedState,
     * and not through the spinner position.
     */
    private boolean fieldsHaveChanged() {
        if (photoChanged) {
            return true;
        }

        if (firstNameEditText.getText().toString().isEmpty()) {
            if (user.getFirstName() != null && !user.getFirstName().isEmpty()) {
                return true;
            }
        } else {
            if (!firstNameEditText.getText().toString().equals(user.getFirstName())) {
                return true;
            }
        }

        if (lastNameEditText.getText().toString().isEmpty()) {
            if (user.getLastName() != null && !user.getLastName().isEmpty()) {
                return true;
            }
        } else {
            if (!lastNameEditText.getText().toString().equals(user.getLastName())) {
                return true;
            }
        }

        // With the placeholder selected, any non-null stored gender counts as a change. A real
        // selection is compared without regard to case.
        if (genderView.getSelectedItemPosition() == 0) {
            if (user.getGender() != null) {
                return true;
            }
        } else {
            if (genderView.getSelectedItemPosition() > 0 && !genderView.getSelectedItem().toString().equalsIgnoreCase(user.getGender())) {
                return true;
            }
        }

        // The placeholder position counts as a change when the user has a stored country.
        // Otherwise the chosen name is compared with the stored country.
        if (userCountryView.getSelectedItemPosition() == 0) {
            if (user.getCountry() != null)
                return true;
        } else {
            if (!TextUtils.equals(selectedCountry, user.getCountry())) {
                return true;
            }
        }

        if (addressEditText.getText().toString().isEmpty()) {
            if (user.getAddress() != null && !user.getAddress().isEmpty()) {
                return true;
            }
        } else {
            if (!addressEditText.getText().toString().equals(user.getAddress())) {
                return true;
            }
        }

        if (cityEditText.getText().toString().isEmpty()) {
            if (user.getCity() != null && !user.getCity().isEmpty()) {
                return true;
            }
        } else {
            if (!cityEditText.getText().toString().equals(user.getCity())) {
                return true;
            }
        }

        if (TextUtils.isEmpty(selectedState)) {
            if (!TextUtils.isEmpty(user.getState())) {
                return true;
            }
        } else {
            if (!selectedState.equals(user.getState())) {
                return true;
            }
        }

        if (zipEditText.getText().toString().isEmpty()) {
            if (user.getZip() != null && !user.getZip().isEmpty()) {
                return true;
            }
        } else {
            if (!zipEditText.getText().toString().equals(user.getZip())) {
                return true;
            }
        }

        if (mobilePhoneEditText.getText().toString().isEmpty()) {
            if (user.getMobilePhone() != null && !user.getMobilePhone().isEmpty()) {
                return true;
            }
        } else {
            if (!mobilePhoneEditText.getText().toString().equals(user.getMobilePhone())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The dialog has no title (0). The first button discards the edits by finishing the activity,
     * and the second only closes the dialog.
     */
    private void showCancelEditsDialog() {
        new MaterialOptionDialog().setText(
                0, R.string.profile_exit_dialog_message, R.string.discard_profile_edits_confirmation, R.string.cancel)
                .setButton1Callback(dialog -> finish())
                .setButton2Callback(dialog -> dialog.dismiss())
                .setHorizontalButtonStyle(true)
                .show(getSupportFragmentManager(), "ExitProfileDialog"
                );
    }

    private void takePhoto() {
        // A null intent tells sendIntentDataToCrop to let the cropper choose the image source.
        sendIntentDataToCrop(null);
    }

    private void chooseExisting() {

        // The gallery result returns under SELECT_IMAGE_REQUEST_CODE, where onActivityResult may
        // ask for storage permission before cropping.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
    }

    private void deleteImage() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any open photo popup is dismissed, so none stays shown over a window the activity is
        // leaving.
        if (imagePopup != null) {
            if (imagePopup.isShowing()) {
                imagePopup.dismiss();
            }
        }
        if (changePhotoPopup != null) {
            if (changePhotoPopup.isShowing()) {
                changePhotoPopup.dismiss();
            }
        }
    }
}
