/*
 * Converts between the app's booking, visit, deal and staff models. It builds a ClassTypeObject
 * from a ClassTypeVisit and back again, turns connv1 API visits into ClassTypeVisit or BaseVisit
 * subclasses, maps catalog items to Deals, and picks the cheapest pricing option. Visit and
 * ClassTypeVisit convert into each other by a SafeGson JSON round trip, so only fields whose
 * serialized names match carry over. convertVisitToClassTypeObject relies on convertToVisit, and
 * the ClassTypeObject-to-ClassTypeVisit conversion starts from the first stored Visit. The connv1
 * converters lean on the private unbox, toAppointmentStatusArray and toStaff helpers to turn
 * missing values into zeros, false or empty results. The two static date formats are shared by
 * every caller of the connv1 ClassTypeVisit conversion.
 */
package com.galrelor.connect.utils;

import androidx.collection.ArrayMap;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadata;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.api.sales.model.pos.deals.DealLocation;
import com.galrelor.android.api.sales.model.pos.deals.DealQualificationStatus;
import com.galrelor.android.api.sales.model.pos.deals.DealSubscriber;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.domain.AppointmentStatus;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.FullStaff;
import com.galrelor.domain.Location;
import com.galrelor.domain.Room;
import com.galrelor.domain.Staff;
import com.galrelor.domain.Visit;
import com.galrelor.domain.connv1.ClassVisitDetails;
import com.galrelor.domain.connv1.ConnectAppointmentStatus;
import com.galrelor.domain.connv1.LocationSmall;
import com.galrelor.domain.connv1.StaffSmall;
import com.galrelor.domain.connv1.StaffSmallest;
import com.galrelor.domain.dataModels.PricingReference;
import com.newrelic.agent.android.NewRelic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public class DomainObjectUtils {

  /**
   * Parses connv1 visit dates, which arrive as year-month-day; the result is reformatted with
   * CALENDAR_DATE_FORMAT as month/day/year before it is stored on a ClassTypeVisit.
   */
  private static SimpleDateFormat CALENDAR_DATE_FORMAT_CONNV1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
  private static SimpleDateFormat CALENDAR_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);


  /**
   * Intro offers are dropped only when excludeIntroOffer is true. Entries with no pricing or no
   * online price are then discarded, and the lowest online price wins. For example, with online
   * prices 20 (intro), 30 and one entry with no pricing, the result is the 30 entry when excluding
   * and the 20 entry otherwise. Returns null for a null array or when no entry survives the
   * filters.
   */
  public static PricingReference getLowestPricingReference(PricingReference[] pricingReferences, boolean excludeIntroOffer) {
    if (pricingReferences != null) {
      return CollectionsKt.minByOrNull(
          CollectionsKt.filter(
              ArraysKt.filter(
                  pricingReferences,
                  pricingReference -> !excludeIntroOffer || !pricingReference.isIntroOffer()
              ),
              pricingReference -> pricingReference.getPricing() != null && pricingReference.getPricing().getOnline() != null
          ),
          pricingReference -> pricingReference.getPricing().getOnline()
      );
    } else {
      return null;
    }
  }

  /**
   * Builds a fresh domain object that is flagged as coming from a visit. The booked visit itself
   * is stored as the single element of its visits array.
   */
  public static ClassTypeObject convertVisitToClassTypeObject(ClassTypeVisit classTypeVisit) {
    ClassTypeObject classTypeObject = null;

    // The ENROLLMENT program type yields an Enrollment. Every other type, including null, yields a
    // FavoriteClass.
    if (classTypeVisit.getProgramType() == ProgramType.ENROLLMENT) {
      classTypeObject = new Enrollment();
    } else {
      classTypeObject = new FavoriteClass();
    }

    Location location = new Location();
    Staff staff = new Staff();
    Staff assistantA = null;
    Staff assistantB = null;
    BookabilityStatus status = new BookabilityStatus();

    location.setName(classTypeVisit.LocationName);
    location.setSiteLocationId(classTypeVisit.SiteLocationID);
    location.setSiteId(classTypeVisit.SiteID);
    location.setStudioName(classTypeVisit.SiteName);
    location.setId(classTypeVisit.MasterLocationID);

    classTypeObject.setLocation(location);
    classTypeObject.setWaitlistPosition(classTypeVisit.WaitlistPosition);
    classTypeObject.setWaitlistID(classTypeVisit.WaitlistID);
    classTypeObject.setCapacity(classTypeVisit.Capacity);
    classTypeObject.setNumberRegistered(classTypeVisit.NumberRegistered);

    // A StaffID of 0 is treated as "no teacher", so the staff field stays unset rather than
    // holding an empty Staff.
    if (classTypeVisit.StaffID != 0) {
      staff.setId(classTypeVisit.StaffID);
      staff.setFirstName(classTypeVisit.StaffFirstName);
      staff.setLastName(classTypeVisit.StaffLastName);
      staff.setBio(classTypeVisit.StaffBio);
      staff.setImageUrl(classTypeVisit.StaffImageUrl);
      classTypeObject.setStaff(staff);
    }

    // An assistant is created only when both its first and last name are present. A name without
    // the other is dropped along with its id.
    if (classTypeVisit.AssistantFirstName != null && classTypeVisit.AssistantLastName != null) {
      assistantA = new Staff();
      assistantA.setFirstName(classTypeVisit.AssistantFirstName);
      assistantA.setLastName(classTypeVisit.AssistantLastName);
      assistantA.setId(classTypeVisit.AssistantID);
    }

    if (classTypeVisit.Assistant2FirstName != null && classTypeVisit.Assistant2LastName != null) {
      assistantB = new Staff();
      assistantB.setFirstName(classTypeVisit.Assistant2FirstName);
      assistantB.setLastName(classTypeVisit.Assistant2LastName);
      assistantB.setId(classTypeVisit.Assistant2ID);
    }

    Staff[] assistants = null;

    // The assistants array is null when neither slot is filled, and otherwise holds one or two
    // entries in slot order; a lone second assistant ends up at index 0.
    if (assistantA != null && assistantB != null) {
      assistants = new Staff[]{assistantA, assistantB};
    } else if (assistantA != null) {
      assistants = new Staff[]{assistantA};
    } else if (assistantB != null) {
      assistants = new Staff[]{assistantB};
    }

    classTypeObject.setAssistants(assistants);

    // Rooms carry only a name here, with id 0. A null or empty RoomName leaves the room unset.
    if (classTypeVisit.RoomName != null && !classTypeVisit.RoomName.isEmpty()) {
      classTypeObject.setRoom(new Room(0, classTypeVisit.RoomName));
    }

    // A SiteVisitID of -1 marks a waitlist entry, which becomes status 13 "Client on waitlist".
    // Any other value is shown as status 2 "Booked".
    if (classTypeVisit.SiteVisitID == -1) {
      status.setId(13);
      status.setBookabilityStatus("Client on waitlist");
    } else {
      status.setId(2);
      status.setBookabilityStatus("Booked");
    }

    classTypeObject.setStatus(status);
    // The class types list always holds exactly one element, the visit's category type, even when
    // that is null.
    classTypeObject.setClassTypes(Collections.singletonList(classTypeVisit.getCategoryType()));
    classTypeObject.setContentFormats(classTypeVisit.getContentFormats());
    classTypeObject.setName(classTypeVisit.ClassName);
    classTypeObject.setStartTime(classTypeVisit.StartTime);
    classTypeObject.setEndTime(classTypeVisit.EndTime);
    classTypeObject.setDescription(classTypeVisit.ClassDescription);
    classTypeObject.setDate(classTypeVisit.Date);
    classTypeObject.setPrerequisiteNotes(classTypeVisit.ClassPreReqNotes);
    classTypeObject.setVisits(new Visit[]{DomainObjectUtils.convertToVisit(classTypeVisit)});
    classTypeObject.setFromVisit(true);
    classTypeObject.setClassTypeId(classTypeVisit.ClassTypeId);
    classTypeObject.setClassDescriptionId(classTypeVisit.ClassDescriptionId);
    // The class instance id is narrowed with an int cast to fit the object's id.
    classTypeObject.setId((int) classTypeVisit.ClassInstanceId);
    return classTypeObject;
  }

  /**
   * Converts by serializing to JSON and reading it back as a Visit.
   */
  public static Visit convertToVisit(ClassTypeVisit item) {
    return SafeGson.fromJson(SafeGson.toJson(item), Visit.class);
  }

  /**
   * Reverse of convertToVisit, used when a ClassTypeObject is turned back into a visit from its
   * first stored Visit.
   */
  public static ClassTypeVisit convertToClassTypeVisit(Visit item) {
    return SafeGson.fromJson(SafeGson.toJson(item), ClassTypeVisit.class);
  }

  /**
   * Scans the statuses in array order and returns the first status code among 0, 6, 7, 8, 9 and
   * 10. For example, codes [3, 7, 0] give 7. When nothing matches, including for an empty array,
   * the result is 8. A null array throws a NullPointerException from the loop.
   */
  public static int getCancellableIdFromStatus(AppointmentStatus[] status) {
    for (AppointmentStatus appointmentStatus : status) {
      switch (appointmentStatus.getStatusCodeId()) {
        case 0:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
          return appointmentStatus.getStatusCodeId();
      }
    }
    return 8;
  }

  /**
   * When Utils.isNullOrBlank rejects the input, the device default locale is returned instead.
   */
  public static java.util.Locale toLocale(String langCountry) {
    if (!Utils.isNullOrBlank(langCountry)) {
      // Replace xx_yy lang codes with xx-yy
      langCountry = langCountry.replace('_', '-');
      // Split the language and country
      String lang = langCountry;
      // Only the first two hyphen-separated tokens are used and any further tokens are ignored.
      // For example, "en_US" becomes "en-US" and yields language en with country US, while "fr"
      // yields a language-only locale.
      StringTokenizer tok = new StringTokenizer(lang, "-");
      String language = tok.nextToken();
      if (tok.hasMoreTokens()) {
        String country = tok.nextToken();
        return new java.util.Locale(language, country);
      } else {
        return new java.util.Locale(language);
      }
    }
    return java.util.Locale.getDefault();
  }

  /**
   * The trimmed date and time are joined with one space, so together they must match the
   * TimeUtils.TIMESTAMP_FORMAT pattern. A ParseException is logged and turned into a null result,
   * which callers must handle.
   */
  public static Calendar getVisitDateTime(String date, String time) {
    FastDateFormat format = TimeUtils.TIMESTAMP_FORMAT;
    try {
      Calendar cal = Calendar.getInstance();
      cal.setTime(format.parse(date.trim() + " " + time.trim()));
      return cal;
    } catch (ParseException e) {
      MBLog.e("DomainObjectUtils", "parse error", e);

      return null;
    }
  }

  /**
   * Every object receives the same Location reference, so a later change to that location shows on
   * all of them. A null or empty array does nothing.
   */
  public static void assignLocationToClassTypeObjects(Location location, ClassTypeObject[] classTypeObjects) {
    if (classTypeObjects != null && classTypeObjects.length > 0) {
      for (ClassTypeObject classTypeObject : classTypeObjects) {
        classTypeObject.setLocation(location);
      }
    }
  }

  /**
   * The metadata map and the nested location, subscriber and qualification objects are created
   * before the try. The getters used below therefore never return null, even if copying fails part
   * way.
   */
  public static Deal convertToDeal(CatalogItem catalogItem, Location location) {
    Deal deal = new Deal();
    deal.setMetadata(new ArrayMap<>());
    deal.setLocation(new DealLocation());
    deal.setSubscriber(new DealSubscriber());
    deal.setQualificationStatus(new DealQualificationStatus());
    // Any exception stops the copying at that step, and the deal keeps only the fields set before
    // it. Because the id is parsed first, a non-numeric catalog id leaves every field in this
    // block unset, including the price, name and location data.
    try {
      deal.setSubscriberProductId(Integer.parseInt(catalogItem.getId()));
      deal.setName(catalogItem.getName());
      deal.getLocation().setMasterLocationId(location.getId());
      deal.getSubscriber().setName(location.getStudioName());
      deal.setDescription(catalogItem.getDescription());
      // A missing sale price becomes 0.0 rather than leaving the price unset.
      deal.setPrice(catalogItem.getSalePrice() == null ? 0.0 : catalogItem.getSalePrice().doubleValue());
      deal.getSubscriber().setLocale(location.getLocaleString());
      deal.setSubscriberProductId(Integer.parseInt(catalogItem.getId()));
      deal.getSubscriber().setId(location.getSiteId());
      deal.getLocation().setName(location.getName());
      deal.getSubscriber().setDescription(location.getCombinedBusinessDescription());
    } catch (Exception ignored) {
    }


    // All templates are flattened into one metadata map. A key that appears in more than one
    // template keeps the value seen last, since put replaces the earlier entry.
    for (ItemMetadataTemplate itemMetadataTemplate : catalogItem.getTemplates()) {
      for (ItemMetadata metadata : itemMetadataTemplate.getMetadata()) {
        // The catalog key "ActivationType" is stored under the name
        // "ServicePricingOptionActivationType"; every other key is copied as is.
        if ("ActivationType".equals(metadata.getKey())) {
          deal.getMetadata().put("ServicePricingOptionActivationType", metadata.getValue());
        } else {
          deal.getMetadata().put(metadata.getKey(), metadata.getValue());
        }
      }
    }
    return deal;
  }

  /**
   * Returns null unless the object exists and either has visits or is on the waitlist. With
   * visits, the first visit is round-tripped to keep its booking fields, and its schedule, class
   * and location fields are then overwritten from the object. A waitlist-only object starts from
   * an empty visit that carries just the waitlist id and position.
   */
  public static ClassTypeVisit convertToClassTypeVisit(ClassTypeObject classTypeObject) {
    ClassTypeVisit classTypeVisit = null;
    if (classTypeObject != null && (classTypeObject.hasVisits() || classTypeObject.onTheWaitlist())) {
      if (classTypeObject.hasVisits()) {
        classTypeVisit = convertToClassTypeVisit(classTypeObject.getVisits()[0]);
      } else {
        classTypeVisit = new ClassTypeVisit();
        classTypeVisit.WaitlistID = classTypeObject.getWaitlistID();
        Integer waitlistPosition = classTypeObject.getWaitlistPosition();
        // A null waitlist position leaves the field at its default value instead of failing on
        // unboxing.
        if (waitlistPosition != null) {
          classTypeVisit.WaitlistPosition = waitlistPosition;
        }


      }

      classTypeVisit.Date = classTypeObject.getDate();
      classTypeVisit.StartTime = classTypeObject.getStartTime();
      classTypeVisit.EndTime = classTypeObject.getEndTime();
      classTypeVisit.ClassName = classTypeObject.getName();
      classTypeVisit.ClassDescription = classTypeObject.getDescription();
      classTypeVisit.ClassDescriptionId = classTypeObject.getClassDescriptionId();
      classTypeVisit.ClassTypeId = classTypeObject.getClassTypeId();
      classTypeVisit.Capacity = classTypeObject.getCapacity();

      // The object must have a location at this point, since its fields are read without a null
      // check.
      classTypeVisit.SiteLocationID = classTypeObject.getLocation().getSiteLocationId();
      classTypeVisit.MasterLocationID = classTypeObject.getLocation().getId();
      classTypeVisit.SiteID = classTypeObject.getLocation().getSiteId();
      classTypeVisit.SiteName = classTypeObject.getLocation().getStudioName();
      classTypeVisit.LocationName = classTypeObject.getLocation().getName();
      classTypeVisit.ClassInstanceId = classTypeObject.getId();
      // A class without a zone of its own holds its studio's wall-clock time, as visits do.
      if (classTypeObject.getTimeZone() == null) classTypeVisit.timeZoneId = classTypeObject.getLocation().getTimezoneId();
      // Without a room, RoomName keeps whatever value came from the round-tripped visit, or null
      // for a waitlist-only object.
      if (classTypeObject.getRoom() != null) {
        classTypeVisit.RoomName = classTypeObject.getRoom().getName();
      }
    }
    return classTypeVisit;
  }

  /**
   * Copies the flat connv1 visit into a ClassTypeVisit. Nested class details and location are read
   * only when present; missing ones leave their fields at the default values. Null numbers and
   * flags become 0 or false through unbox.
   */
  public static ClassTypeVisit convertToClassTypeVisit(com.galrelor.domain.connv1.Visit visit) {

    ClassTypeVisit visito = new ClassTypeVisit();

    visito.StartTime = visit.getStartTime();
    visito.EndTime = visit.getEndTime();
    try {
      // A date that does not parse as year-month-day is skipped silently, leaving Date unset.
      Date creationDate = CALENDAR_DATE_FORMAT_CONNV1.parse(visit.getDate());
      visito.Date = CALENDAR_DATE_FORMAT.format(creationDate);
    } catch (ParseException ignored) {
    }
    visito.ClassName = visit.getName();
    visito.ClassDescription = visit.getDescription();
    visito.SiteVisitID = unbox(visit.getSiteVisitId());
    visito.ProgramType_2 = visit.getProgramType();

    // Class Details
    ClassVisitDetails classVisitDetails = visit.getClassVisitDetails();

    if (classVisitDetails != null) {
      visito.ClassDescriptionId = unbox(classVisitDetails.getClassDescriptionId());
      visito.ClassTypeId = unbox(classVisitDetails.getClassId());
      visito.Capacity = unbox(classVisitDetails.getCapacity());
      visito.ClassInstanceId = unbox(classVisitDetails.getClassInstanceId());

      visito.SignedIn = unbox(classVisitDetails.getSignedIn());

      if (classVisitDetails.getRoom() != null) {
        visito.RoomName = classVisitDetails.getRoom().getName();
      }
    }

    // Location
    LocationSmall location = visit.getLocation();

    if (location != null) {
      visito.SiteLocationID = unbox(location.getSiteLocationId());
      visito.MasterLocationID = unbox(location.getMasterLocationId());
      visito.SiteID = unbox(location.getSiteId());
      visito.SiteName = location.getSiteName();
      visito.LocationName = location.getLocationName();
    }

    return visito;
  }

  /**
   * Maps each string in order through ProgramType.fromString. A null or empty array gives an empty
   * list, never null.
   */
  public static List<ProgramType> convertAvailableProgramTypes(String[] programTypes) {
    List<ProgramType> programTypeList = new ArrayList<>();
    if (programTypes != null && programTypes.length > 0) {
      for (String programType : programTypes) {
        programTypeList.add(ProgramType.fromString(programType));
      }
    }
    return programTypeList;
  }

  /**
   * Copies the id, bio, names, display name and image URL field by field; other Staff fields keep
   * their defaults.
   */
  public static Staff convertToStaff(FullStaff fullStaff) {
    Staff staff = new Staff();
    staff.setId(fullStaff.getID());
    staff.setBio(fullStaff.getBio());
    staff.setFirstName(fullStaff.getFirstName());
    staff.setDisplayName(fullStaff.getDisplayName());
    staff.setLastName(fullStaff.getLastName());
    staff.setImageUrl(fullStaff.getImageURL());
    return staff;
  }

  /**
   * These overloads let optional API values land in primitive fields. A missing value reads as 0
   * or false, so it cannot be told apart from a real zero or false.
   */
  private static int unbox(Integer i) {
    return i == null ? 0 : i;
  }

  /**
   * Returns the full long value, and null becomes 0.
   */
  private static long unbox(Long i) {
    return i == null ? 0 : i;
  }

  private static boolean unbox(Boolean b) {
    return b == null ? false : b;
  }

  /**
   * Picks the subclass from the program type, copies the fields shared by both kinds, then fills
   * the class or appointment specifics. It ends with location, inventory references, epoch times
   * and time zone. A program type of "appointment", in any case, gives an AppointmentTypeVisit;
   * anything else, null included, gives a ClassTypeVisit.
   */
  public static BaseVisit convertToBaseVisit(com.galrelor.domain.connv1.Visit visit) {
    BaseVisit baseVisit = null;
    if ("appointment".equalsIgnoreCase(visit.getProgramType())) {
      baseVisit = new AppointmentTypeVisit();
    } else {
      ClassTypeVisit classTypeVisit = new ClassTypeVisit();
      // Waitlist id and position are copied only when the waitlisting block and each value are
      // present; otherwise they keep the new visit's defaults.
      if (visit.getClassVisitDetails() != null && visit.getClassVisitDetails().getWaitlisting() != null) {
        if (visit.getClassVisitDetails().getWaitlisting().getWaitlistPosition() != null) {
          classTypeVisit.WaitlistPosition = visit.getClassVisitDetails().getWaitlisting().getWaitlistPosition();
        }
        if (visit.getClassVisitDetails().getWaitlisting().getWaitlistId() != null) {
          classTypeVisit.WaitlistID = visit.getClassVisitDetails().getWaitlisting().getWaitlistId();
        }
      }
      baseVisit = classTypeVisit;
    }
    baseVisit.setCategoryType(visit.getCategoryType());
    baseVisit.UserID = unbox(visit.getUserId());
    baseVisit.ProgramType_2 = visit.getProgramType();
    baseVisit.SiteVisitID = unbox(visit.getSiteVisitId());

    baseVisit.Date = visit.getDate();
    baseVisit.StartTime = visit.getStartTime();
    baseVisit.EndTime = visit.getEndTime();

    // Class fields are filled only when the visit has class details. A class visit without them
    // keeps only the shared fields.
    if (visit.getClassVisitDetails() != null && baseVisit instanceof ClassTypeVisit) {
      ClassTypeVisit classTypeVisit = (ClassTypeVisit) baseVisit;
      classTypeVisit.ClassName = visit.getName();
      classTypeVisit.ClassDescription = visit.getDescription();

      // Staff is copied only when its id is present, and the id is narrowed to an int.
      if (visit.getStaff() != null && visit.getStaff().getId() != null) {
        classTypeVisit.StaffFirstName = visit.getStaff().getFirstName();
        classTypeVisit.StaffLastName = visit.getStaff().getLastName();
        classTypeVisit.StaffBio = visit.getStaff().getBio();
        classTypeVisit.StaffImageUrl = visit.getStaff().getImageUrl();
        classTypeVisit.StaffID = visit.getStaff().getId().intValue();
      }

      if (visit.getAssistants() != null && visit.getAssistants().length > 0) {
        classTypeVisit.AssistantID = (int) unbox(visit.getAssistants()[0].getId());
        classTypeVisit.AssistantFirstName = visit.getAssistants()[0].getFirstName();
        classTypeVisit.AssistantLastName = visit.getAssistants()[0].getLastName();

        // Two or more assistants fill the second slot; any beyond the second are ignored.
        if (visit.getAssistants().length >= 2) {
          classTypeVisit.Assistant2ID = (int) unbox(visit.getAssistants()[1].getId());
          classTypeVisit.Assistant2FirstName = visit.getAssistants()[1].getFirstName();
          classTypeVisit.Assistant2LastName = visit.getAssistants()[1].getLastName();
        }
      }

      classTypeVisit.setContentFormats(visit.getClassVisitDetails().getContentFormats());
      classTypeVisit.ClassDescriptionId = unbox(visit.getClassVisitDetails().getClassDescriptionId());
      classTypeVisit.ClassTypeId = unbox(visit.getClassVisitDetails().getClassId());
      classTypeVisit.ClassImageUrl = visit.getClassVisitDetails().getClassImageUrl();
      classTypeVisit.ClassInstanceId = unbox(visit.getClassVisitDetails().getClassInstanceId());
      classTypeVisit.ClassPreReqNotes = visit.getClassVisitDetails().getPrerequisiteNotes();
      classTypeVisit.Capacity = unbox(visit.getClassVisitDetails().getCapacity());
      classTypeVisit.NumberRegistered = unbox(visit.getClassVisitDetails().getNumberRegistered());
      classTypeVisit.SignedIn = unbox(visit.getClassVisitDetails().getSignedIn());
    } else if (visit.getAppointmentDetails() != null && baseVisit instanceof AppointmentTypeVisit) {
      AppointmentTypeVisit appointmentTypeVisit = (AppointmentTypeVisit) baseVisit;

      appointmentTypeVisit.Name = visit.getName();
      appointmentTypeVisit.AppointmentTypeDescription = visit.getDescription();
      appointmentTypeVisit.AppointmentTypeID = unbox(visit.getAppointmentDetails().getAppointmentTypeId());
      appointmentTypeVisit.Notes = visit.getAppointmentDetails().getNotes();
      appointmentTypeVisit.Statuses = toAppointmentStatusArray(visit.getAppointmentDetails().getStatuses());

      // toStaff always puts the main staff first when it is given, so index 0 is the visit's
      // staff. Any assistants in the returned array are not used here.
      if (visit.getLocation() != null && visit.getStaff() != null) {
        appointmentTypeVisit.Staff = DomainObjectUtils.toStaff(visit.getStaff(), visit.getAssistants())[0];
      }

      // Report the anomaly where the staff can't be set because the location or the staff is missing
      else {
        Map<String, Object> params = new HashMap<>();
        params.put("Visit Location", visit.getLocation());
        params.put("Visit Staff", visit.getStaff());
        Exception exception = new Exception("AppointmentTypeVisit Staff not set");
        NewRelic.recordHandledException(exception, params);
      }

      appointmentTypeVisit.VisitDataId = unbox(visit.getAppointmentDetails().getVisitDataId());
    }

    if (visit.getLocation() != null) {
      baseVisit.SiteLocationID = unbox(visit.getLocation().getSiteLocationId());
      baseVisit.MasterLocationID = unbox(visit.getLocation().getMasterLocationId());
      baseVisit.LocationName = visit.getLocation().getLocationName();
      baseVisit.SiteName = visit.getLocation().getSiteName();
      baseVisit.SiteLocationID = unbox(visit.getLocation().getSiteLocationId());
      baseVisit.SiteID = unbox(visit.getLocation().getSiteId());
    }

    baseVisit.InventoryRefJson = visit.getInventoryRefJson();
    baseVisit.CourseInventoryRefJson = visit.getCourseInventoryRefJson();
    baseVisit.InventorySource = visit.getInventorySource();
    baseVisit.BookingRefJson = visit.getBookingRefJson();
    baseVisit.LocationInventoryRefJson = visit.getLocationInventoryRefJson();
    baseVisit.AppointmentServiceRefJson = visit.getAppointmentServiceRefJson();

    // Start and end are stored as epoch milliseconds taken from getStartCal and getEndCal. These
    // calls run after Date, StartTime and EndTime have been assigned above.
    baseVisit.StartTimeMs = baseVisit.getStartCal().getTimeInMillis();
    baseVisit.EndTimeMs = baseVisit.getEndCal().getTimeInMillis();

    // This check looks only at whether appointment details exist, not at the subclass, so a class
    // visit that carries appointment details still gets these country and locale fields.
    if (visit.getAppointmentDetails() != null) {
      baseVisit.LocationCountryName = visit.getAppointmentDetails().getLocationCountryName();
      baseVisit.LocationCountryCode = visit.getAppointmentDetails().getLocationCountryCode();
      baseVisit.LocationLocale = visit.getAppointmentDetails().getLocationLocale();
    }



    // timeZoneId is always overwritten with the visit's time zone, which may be null.
    baseVisit.timeZoneId = visit.getTimeZone();



    return baseVisit;


  }

  /**
   * Keeps the input length and order but copies only the status code, with a null code becoming 0.
   * A null input gives null, not an empty array.
   */
  private static AppointmentStatus[] toAppointmentStatusArray(ConnectAppointmentStatus[] connectStatusArray) {
    if (connectStatusArray != null) {
      AppointmentStatus[] statusCodeArray = new AppointmentStatus[connectStatusArray.length];

      for (int i = 0; i < connectStatusArray.length; i++) {
        AppointmentStatus status = new AppointmentStatus();
        status.setStatusCodeId(unbox(connectStatusArray[i].getAppointmentStatusCode()));

        statusCodeArray[i] = status;
      }

      return statusCodeArray;
    }

    return null;
  }

  /**
   * Lists the main staff first, flagged as not an assistant, followed by each assistant in order,
   * flagged as one. Null ids become 0, and assistants carry only their names and id. When both
   * inputs are null, the result is an empty array.
   */
  private static Staff[] toStaff(StaffSmall staff, StaffSmallest[] assistants) {
    List<Staff> staffList = new ArrayList<>();

    if (staff != null) {
      Staff main = new Staff();

      main.setFirstName(staff.getFirstName());
      main.setLastName(staff.getLastName());
      main.setBio(staff.getBio());
      main.setImageUrl(staff.getImageUrl());
      main.setAssistant(false);
      main.setId(staff.getId() == null ? 0 : staff.getId().intValue());

      staffList.add(main);
    }

    if (assistants != null) {
      for (StaffSmallest assistant : assistants) {
        Staff child = new Staff();
        child.setFirstName(assistant.getFirstName());
        child.setLastName(assistant.getLastName());
        child.setAssistant(true);
        child.setId(assistant.getId() == null ? 0 : assistant.getId().intValue());

        staffList.add(child);
      }
    }

    return staffList.toArray(new Staff[0]);
  }
}
