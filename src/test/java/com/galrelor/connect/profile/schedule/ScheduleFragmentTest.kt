package com.galrelor.connect.profile.schedule

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.data.services.MBAuth
import com.galrelor.connect.activities.list.ReviewListActivity
import com.galrelor.connect.adapters.RatingsAdapter
import com.galrelor.connect.gateway
import com.galrelor.views.CustomRatingBar
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.RateReviewDialog
import com.galrelor.views.dialog.EnhanceRateReviewDialog
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.cancelBooking
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.profile.passes.PassesFragment
import com.galrelor.connect.signIn
import com.galrelor.connect.signInWithFlags
import com.galrelor.connect.activities.pas.PickASpotActivity
import com.galrelor.connect.layOut
import com.galrelor.connect.fingerTap
import com.galrelor.views.custom.ExperienceBar
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.withSeedList
import com.google.gson.JsonParser
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import android.content.Intent

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ScheduleFragmentTest {

    @Test
    fun scheduleListsUpcomingThenHistoryAndOpensItemOptions() {
        signIn()
        val upcoming = bookAppointment(Instant.now().plus(4, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 13))
        val past = bookAppointment(Instant.now().minus(2, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 17))
        val (fragment, recycler) = openSchedule { it.siteVisitId.toString() == past }

        val rows = rows(recycler)
        val upcomingRow = rows.indexOfFirst { it is Visit && it.siteVisitId.toString() == upcoming }
        val historyHeader = rows.indexOf(fragment.getString(R.string.visit_history_tab_title))
        val pastRow = rows.indexOfFirst { it is Visit && it.siteVisitId.toString() == past }
        assertEquals(fragment.getString(R.string.upcoming_tab_title), rows[0])
        assertTrue("$upcomingRow < $historyHeader < $pastRow", upcomingRow in 1 until historyHeader && historyHeader < pastRow)
        assertEquals("Personal Training Session", (rows[upcomingRow] as Visit).name)

        visitRow(recycler) { it.siteVisitId.toString() == past }.findViewById<android.view.View>(R.id.more_options_button)!!.performClick()
        idleUntil { fragment.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog") is ScheduleItemOptionsDialog }
    }

    /** Two upcoming sessions that overlap (10:00 and 10:30, an hour each) stand in the order they start. */
    @Test
    fun overlappingUpcomingVisitsStandInStartOrder() {
        signIn()
        val start = Instant.now().plus(5, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS)
        val first = bookAppointment(start)
        val second = bookAppointment(start.plusSeconds(60L * 30))
        val (_, recycler) = openSchedule { it.siteVisitId.toString() == second }
        val visits = rows(recycler).filterIsInstance<Visit>().map { it.siteVisitId.toString() }
        // the account's schedule is other tests' too
        cancelBooking(first); cancelBooking(second)
        assertTrue("$first before $second in $visits", visits.indexOf(first) in 0 until visits.indexOf(second))
    }

    /** The schedule's history rows name the class and its instructor (the seeded Evening Yin, taught by Sam Patel). */
    @Test
    fun historyRowsNameTheClassAndItsInstructor() {
        signIn()
        val (fragment, recycler) = openSchedule { it.name == "Evening Yin" && it.hasPassed() }
        val row = visitRow(recycler) { it.name == "Evening Yin" && it.hasPassed() }
        assertEquals("Evening Yin", row.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(fragment.getString(R.string.with, "Sam Patel"), row.findViewById<TextView>(R.id.instructor_text)!!.text.toString())
        // beside the history and the owned pass no empty state shows
        val passes = fragment.requireParentFragment().childFragmentManager.fragments.first { it is PassesFragment }.requireView()
        idleUntil { passes.findViewById<RecyclerView>(R.id.recycler_view)!!.childCount > 0 }
        assertEquals(listOf(false, false), listOf(fragment.requireView(), passes).map { it.findViewById<View>(R.id.empty_container)!!.isShown })
    }

    /** A class booked by the second account shows in its schedule and not in the first account's. */
    @Test
    fun eachBookingShowsOnlyInItsUsersSchedule() {
        signIn("sam.okafor@example.com")
        gateway("POST", "api/v1/users/100002/classes", """{"ClassId": 30803}""")
        openSchedule { it.siteVisitId != null && it.name == "Reformer Pilates" }
        // signed out (which clears the app's cached schedule) before the first account signs in
        MBAuth.logout()
        signIn()
        val (_, recycler) = openSchedule { it.name == "Sunrise Flow" }
        assertFalse(rows(recycler).any { it is Visit && it.name == "Reformer Pilates" })
    }

    /** A past visit's "Share your opinion" takes four stars and a text, which the business's reviews then show; the review is edited, then deleted. */
    @Test
    fun aPastVisitIsReviewedEditedAndDeleted() {
        signIn()
        val past = bookAppointment(Instant.now().minus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 23))
        val (fragment, recycler) = openSchedule { it.siteVisitId.toString() == past }

        fun openReview(): RateReviewDialog {
            visitRow(recycler) { it.siteVisitId.toString() == past }.findViewById<View>(R.id.more_options_button)!!.performClick()
            lateinit var options: ScheduleItemOptionsDialog
            idleUntil { (fragment.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog") as? ScheduleItemOptionsDialog)?.also { options = it }?.view != null }
            options.requireView().findViewById<View>(R.id.write_edit_review_button)!!.performClick()
            lateinit var dialog: RateReviewDialog
            idleUntil { (fragment.childFragmentManager.findFragmentByTag("ReviewDialog") as? RateReviewDialog)?.also { dialog = it }?.view?.isShown == true }
            return dialog
        }
        fun submit(dialog: RateReviewDialog, stars: Int, text: String) {
            val bar = dialog.requireView().findViewById<CustomRatingBar>(R.id.dialog_review_rating)!!
            idleUntil { bar.width > 0 }
            tapStar(bar, stars)
            assertEquals(stars.toDouble(), bar.rating, 0.0)
            dialog.requireView().findViewById<EditText>(R.id.dialog_review_text)!!.setText(text)
            // the submit button ignores taps within 1.5 s of the device's start (its debounce counts from 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            dialog.requireView().findViewById<View>(R.id.dialog_review_submit_button)!!.performClick()
            idleUntil { !dialog.isAdded }
        }

        submit(openReview(), 4, "Strong session, patient coach.")
        idleUntil { gateway("GET", "v1/user/reviews").contains("Strong session, patient coach.") }
        assertTrue(gateway("GET", "v1/user/reviews").contains(Regex("\"rating\":\\s*4\\b")))
        assertTrue("Strong session, patient coach." in businessReviews(9002))
        // the business lists it under the session and its coach
        assertTrue(businessReviewTitles(9002).toString(), "Personal Training Session with Casey Morgan" in businessReviewTitles(9002))
        idleUntil { MBStaticCache.getInstance().getRating(past.toLong())?.id ?: 0L != 0L }

        submit(openReview(), 5, "Even better the second time.")
        idleUntil { gateway("GET", "v1/user/reviews").contains("Even better the second time.") }
        assertFalse(gateway("GET", "v1/user/reviews").contains("Strong session"))

        val dialog = openReview()
        dialog.requireView().findViewById<View>(R.id.dialog_review_delete_button)!!.performClick()
        lateinit var confirm: MaterialOptionDialog
        idleUntil { (dialog.childFragmentManager.fragments + dialog.parentFragmentManager.fragments).filterIsInstance<MaterialOptionDialog>().firstOrNull()?.also { confirm = it }?.view != null }
        confirm.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        idleUntil { !gateway("GET", "v1/user/reviews").contains("Even better the second time.") }
    }

    /** A past class's "Share your opinion" takes four stars, drawn as chosen, and a text, which the server keeps and the business's reviews then show. */
    @Test
    fun aPastClassIsReviewedAndListedOnTheBusiness() {
        signIn()
        val (fragment, recycler) = openSchedule { it.name == "Sunrise Flow" && it.hasPassed() }
        visitRow(recycler) { it.name == "Sunrise Flow" && it.hasPassed() }.findViewById<View>(R.id.more_options_button)!!.performClick()
        lateinit var options: ScheduleItemOptionsDialog
        idleUntil { (fragment.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog") as? ScheduleItemOptionsDialog)?.also { options = it }?.view != null }
        options.requireView().findViewById<View>(R.id.write_edit_review_button)!!.performClick()
        lateinit var dialog: EnhanceRateReviewDialog
        idleUntil { (fragment.childFragmentManager.findFragmentByTag("EnhanceReviewDialog") as? EnhanceRateReviewDialog)?.also { dialog = it }?.view?.findViewById<View>(R.id.dialog_review_rating)?.width ?: 0 > 0 }
        val bar = dialog.requireView().findViewById<CustomRatingBar>(R.id.dialog_review_rating)!!
        tapStar(bar, 4)
        // the four chosen stars are drawn alike, and apart from the fifth
        val drawn = (0 until 5).map { (bar.getChildAt(it) as ImageView).drawable.current.javaClass }
        assertEquals(1, drawn.take(4).toSet().size)
        assertNotEquals(drawn[0], drawn[4])
        dialog.requireView().findViewById<EditText>(R.id.review_text)!!.setText("Calm start, clear cues.")
        dialog.requireView().findViewById<View>(R.id.finish_review)!!.performClick()
        idleUntil { gateway("GET", "v1/user/reviews").contains("Calm start, clear cues.") }
        assertTrue(gateway("GET", "v1/user/reviews").contains(Regex("\"rating\":\\s*4\\b")))
        assertTrue("Calm start, clear cues." in businessReviews(9001))
    }

    /**
     * A past class's review asks its questions by their headings; once written, "Edit your opinion" opens it with its
     * stars, the edit is kept on the server, and the review is then deleted there.
     */
    @Test
    fun aPastClassReviewIsEditedThenDeleted() {
        signIn()
        val (fragment, recycler) = openSchedule { it.name == "Power Cycle" && it.hasPassed() }
        val visitId = rows(recycler).filterIsInstance<Visit>().first { it.name == "Power Cycle" && it.hasPassed() }.siteVisitId!!
        fun serverStars() = JsonParser.parseString(gateway("POST", "reviews/reviews/by_location",
            """{"filter":{"mb_master_location_id":9002,"user_id":100001,"visit_id":"$visitId"}}""")).asJsonObject.getAsJsonArray("included")
            .map { it.asJsonObject }.filter { it.get("type").asString == "response" && it.getAsJsonObject("attributes").get("question_id").asString == "1" }
            .map { it.getAsJsonObject("attributes").get("value").asString }
        fun openReview() = openClassReview(fragment, recycler, visitId)
        fun rate(dialog: EnhanceRateReviewDialog, stars: Int) {
            val bar = dialog.requireView().findViewById<CustomRatingBar>(R.id.dialog_review_rating)!!
            tapStar(bar, stars)
        }

        val write = openReview()
        val headings = visibleTexts(write.requireView())
        assertTrue(headings.toString(), headings.containsAll(listOf("How was your class?", "How was your instructor?", "Tell others about it")))
        rate(write, 4)
        write.requireView().findViewById<EditText>(R.id.review_text)!!.setText("Good pace, loud playlist.")
        write.requireView().findViewById<View>(R.id.finish_review)!!.performClick()
        idleUntil { serverStars() == listOf("4") }
        idleUntil { !write.isAdded && MBStaticCache.getInstance().getRating(visitId)?.id ?: 0L != 0L }

        val edit = openReview()
        val bar = edit.requireView().findViewById<CustomRatingBar>(R.id.dialog_review_rating)!!
        idleUntil { bar.rating == 4.0 }
        rate(edit, 2)
        edit.requireView().findViewById<View>(R.id.finish_review)!!.performClick()
        idleUntil { serverStars() == listOf("2") }
        idleUntil { !edit.isAdded }

        val delete = openReview()
        idleUntil { delete.requireView().findViewById<View>(R.id.delete_review)!!.isShown }
        delete.requireView().findViewById<View>(R.id.delete_review)!!.performClick()
        lateinit var confirm: androidx.fragment.app.DialogFragment
        idleUntil { (delete.childFragmentManager.fragments + delete.parentFragmentManager.fragments).filterIsInstance<com.galrelor.views.dialog.GenericConfirmationDialog>().firstOrNull()?.also { confirm = it }?.view != null }
        confirm.requireView().findViewById<View>(R.id.btnPositive)!!.performClick()
        idleUntil { serverStars().isEmpty() && !delete.isAdded }
    }

    /** A past class's instructor is rated with a tap on the instructor's bar's fifth segment, which reads the fifth option's label, and the review the server keeps holds that rating. */
    @Test
    fun aPastClassReviewRatesTheInstructorWithATap() {
        signIn()
        val (fragment, recycler) = openSchedule { it.name == "Evening Yin" && it.hasPassed() }
        val visitId = rows(recycler).filterIsInstance<Visit>().first { it.name == "Evening Yin" && it.hasPassed() }.siteVisitId!!
        val dialog = openClassReview(fragment, recycler, visitId)
        tapStar(dialog.requireView().findViewById(R.id.dialog_review_rating)!!, 5)
        val experience = dialog.requireView().findViewById<ExperienceBar>(R.id.experience_bar)!!
        fingerTap(experience, experience.width * 0.9f)
        assertEquals("Excellent", dialog.requireView().findViewById<TextView>(R.id.exp_display_label)!!.text.toString())
        dialog.requireView().findViewById<EditText>(R.id.review_text)!!.setText("Kind cues, unhurried holds.")
        dialog.requireView().findViewById<View>(R.id.finish_review)!!.performClick()
        fun answers() = JsonParser.parseString(gateway("POST", "reviews/reviews/by_location",
            """{"filter":{"mb_master_location_id":9001,"user_id":100001,"visit_id":"$visitId"}}""")).asJsonObject.getAsJsonArray("included")
            .map { it.asJsonObject }.filter { it.get("type").asString == "response" }
            .associate { it.getAsJsonObject("attributes").let { a -> a.get("question_id").asString to a.get("value").asString } }
        idleUntil { answers()["1"] == "5" }
        assertEquals("5", answers()["2"])
    }

    /** A new class review whose close the user takes back in the discard question is still sent by "Finish". */
    @Test
    fun aNewClassReviewIsSentAfterItsCloseIsTakenBack() {
        signIn("sam.okafor@example.com")
        val (fragment, recycler) = openSchedule { it.name == "Power Cycle" && it.hasPassed() }
        val visitId = rows(recycler).filterIsInstance<Visit>().first { it.name == "Power Cycle" && it.hasPassed() }.siteVisitId!!
        val dialog = openClassReview(fragment, recycler, visitId)
        tapStar(dialog.requireView().findViewById(R.id.dialog_review_rating)!!, 3)
        dialog.requireView().findViewById<EditText>(R.id.review_text)!!.setText("Steady climbs, short breaks.")
        idleUntil { dialog.requireView().findViewById<View>(R.id.finish_review)!!.isEnabled }
        dialog.requireView().findViewById<View>(R.id.close_button)!!.performClick()
        lateinit var confirm: androidx.fragment.app.DialogFragment
        idleUntil { (dialog.childFragmentManager.fragments + dialog.parentFragmentManager.fragments).filterIsInstance<com.galrelor.views.dialog.GenericConfirmationDialog>().firstOrNull()?.also { confirm = it }?.view != null }
        confirm.requireView().findViewById<View>(R.id.btnNegative)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.finish_review)!!.performClick()
        idleUntil { gateway("GET", "v1/user/reviews").contains("Steady climbs, short breaks.") }
        // taken away again, so that the business's reviews stay as seeded for the other tests
        val review = JsonParser.parseString(gateway("POST", "reviews/reviews/by_location",
            """{"filter":{"mb_master_location_id":9002,"user_id":100002,"visit_id":"$visitId"}}""")).asJsonObject.getAsJsonArray("data").single()
        gateway("DELETE", "reviews/reviews/" + review.asJsonObject.get("id").asString)
    }

    /** A booked livestream class within the hour before its start shows "Join" on the schedule, which opens its meeting with a nonce from the content API; the row opens the class's details. */
    @Test
    fun bookedLivestreamShowsJoinWhichOpensTheMeetingWithANonce() {
        signIn()
        // the next Live Breathwork (hourly, always within the hour), booked on the server
        gateway("POST", "api/v1/users/100001/classes", """{"ClassId": 30600}""")
        val (fragment, recycler) = openSchedule { it.name == "Live Breathwork" }

        val row = visitRow(recycler) { it.name == "Live Breathwork" }
        val join = row.findViewById<TextView>(R.id.livestream_enabled_button)!!
        assertEquals(View.VISIBLE, join.visibility)
        assertEquals("Join", join.text.toString())
        join.performClick()
        var opened: Intent? = null
        idleUntil { opened = shadowOf(fragment.requireActivity()).nextStartedActivity; opened != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("/still-water/breathwork", opened!!.data!!.path)
        assertTrue(opened!!.data!!.getQueryParameter("nonce").orEmpty().startsWith("nonce-"))

        row.performClick()
        idleUntil { opened = shadowOf(fragment.requireActivity()).nextStartedActivity; opened != null }
        val details = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, opened).setup().get()
        idleUntil { details.supportActionBar!!.title == "Live Breathwork" }
    }

    /** A class row whose booking names no class description opens the class's details with the class's reviews (those of the class as refreshed). */
    @Test
    fun aClassRowOpensDetailsWithTheClassReviews() {
        signIn("robin.hale@example.com")
        // Sunrise Flow booked while the class names no description, so the booking's reference holds none
        withSeedList("classes", { it.replace("\"descriptionId\":41,", "") }) { gateway("POST", "api/v1/users/100005/classes", """{"ClassId": 30105}""") }
        val (fragment, recycler) = openSchedule { it.name == "Sunrise Flow" }
        recycler.scrollToPosition(rows(recycler).indexOfFirst { it is Visit && it.name == "Sunrise Flow" })
        layOut(fragment.requireActivity().window.decorView)
        // the schedule's pager and list settle first (a touch while they move only stops them)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        layOut(fragment.requireActivity().window.decorView)
        fingerTap((0 until recycler.childCount).map { recycler.getChildAt(it) }.first { (it.tag as? ClassVisitCardData)?.visit?.name == "Sunrise Flow" })
        val details = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, shadowOf(fragment.requireActivity()).nextStartedActivity).setup().get()
        val average = details.findViewById<View>(R.id.average_ratings_container)!!
        // the class's reviews (other tests add theirs): their average, which is missing when fetched for no description
        idleUntil { visibleTexts(average).firstOrNull()?.matches(Regex("[1-5]\\.\\d")) == true }
    }

    /** For the A/B tester, with Pick a spot on, a booked room class's schedule row offers "Pick a spot", which opens that class's room. */
    @Test
    fun aBookedRoomClassRowOpensPickASpot() {
        signInWithFlags("dana.quinn@example.com")
        // tomorrow's Boot Camp, in the Boot Camp Floor room, booked on the server
        gateway("POST", "api/v1/users/100006/classes", """{"ClassId": 30401}""")
        val (fragment, recycler) = openSchedule { it.name == "Boot Camp" }
        lateinit var pick: TextView
        idleUntil { pick = visitRow(recycler) { it.name == "Boot Camp" }.findViewById(R.id.edit_pas_cta)!!; pick.visibility == View.VISIBLE }
        assertEquals("Pick a spot", pick.text.toString())
        pick.performClick()
        var opened: Intent? = null
        idleUntil { opened = shadowOf(fragment.requireActivity()).nextStartedActivity; opened != null }
        assertEquals(PickASpotActivity::class.java.name, opened!!.component!!.className)
        assertEquals("30401", opened!!.getStringExtra("key_class_instance_id"))
    }
}

/** The texts of the reviews that business [masterLocationId]'s reviews screen lists. */
/** A finger's tap on the [stars]-th star of [bar]. */
/** Opens the enhanced review of the class visit [visitId] from its schedule row's options, as a user does. */
internal fun openClassReview(fragment: ScheduleFragment, recycler: RecyclerView, visitId: Long): EnhanceRateReviewDialog {
    visitRow(recycler) { it.siteVisitId == visitId }.findViewById<View>(R.id.more_options_button)!!.performClick()
    lateinit var options: ScheduleItemOptionsDialog
    idleUntil { (fragment.childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog") as? ScheduleItemOptionsDialog)?.also { options = it }?.view != null }
    options.requireView().findViewById<View>(R.id.write_edit_review_button)!!.performClick()
    lateinit var dialog: EnhanceRateReviewDialog
    idleUntil { (fragment.childFragmentManager.findFragmentByTag("EnhanceReviewDialog") as? EnhanceRateReviewDialog)?.also { dialog = it }?.view?.findViewById<View>(R.id.dialog_review_rating)?.width ?: 0 > 0 }
    return dialog
}

internal fun tapStar(bar: CustomRatingBar, stars: Int) {
    val star = bar.getChildAt(stars - 1)
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, star.left + star.width / 2f, star.height / 2f, 0))
}

private fun businessReviews(masterLocationId: Int): List<String?> {
    val list = Robolectric.buildActivity(ReviewListActivity::class.java,
        ReviewListActivity.newIntent(ApplicationProvider.getApplicationContext(), masterLocationId, null, 1)).setup().get()
        .findViewById<ListView>(R.id.review_list_view)!!
    val adapter = list.adapter.let { (it as? android.widget.HeaderViewListAdapter)?.wrappedAdapter ?: it } as RatingsAdapter
    idleUntil { adapter.count > 0 }
    return (0 until adapter.count).map { adapter.getItem(it)!!.review }
}

/** The titles (the visit and its instructor) of the reviews that business [masterLocationId]'s reviews screen shows. */
private fun businessReviewTitles(masterLocationId: Int): List<String> {
    val screen = Robolectric.buildActivity(ReviewListActivity::class.java,
        ReviewListActivity.newIntent(ApplicationProvider.getApplicationContext(), masterLocationId, null, 1)).setup().get()
    val list = screen.findViewById<ListView>(R.id.review_list_view)!!
    idleUntil { layOut(screen.window.decorView); list.childCount > 1 }
    return visibleTexts(list).filter { it.contains(" with ") }
}

/** Profile's schedule, in its container as the Profile tab holds it, once it lists a visit that [shows]: the schedule and its list. */
internal fun openSchedule(shows: (Visit) -> Boolean): Pair<ScheduleFragment, RecyclerView> {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val container = ScheduleProfileContainerFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
    idleUntil { container.childFragmentManager.fragments.any { it is ScheduleFragment && it.view != null } }
    val fragment = container.childFragmentManager.fragments.first { it is ScheduleFragment } as ScheduleFragment
    val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
    idleUntil { rows(recycler).any { it is Visit && shows(it) } }
    return fragment to recycler
}

/** The schedule's rows: header texts, visits, null for date headers and the loader. */
internal fun rows(recycler: RecyclerView): List<Any?> {
    val adapter = recycler.adapter!!
    return (0 until adapter.itemCount).map { position ->
        val type = adapter.getItemViewType(position)
        val holder = adapter.createViewHolder(recycler, type).also { adapter.bindViewHolder(it, position) }
        when (type) {
            UserScheduleRecyclerAdapter.ITEM_TYPE_HEADER -> (holder.itemView as TextView).text.toString()
            UserScheduleRecyclerAdapter.ITEM_TYPE_VISIT -> (holder.itemView.tag as ClassVisitCardData).visit
            else -> null
        }
    }
}

/** The first visit row that [pick] takes, bound as the schedule binds it. */
internal fun visitRow(recycler: RecyclerView, pick: (Visit) -> Boolean): View =
    recycler.adapter!!.createViewHolder(recycler, UserScheduleRecyclerAdapter.ITEM_TYPE_VISIT).also { holder ->
        recycler.adapter!!.bindViewHolder(holder, rows(recycler).indexOfFirst { it is Visit && pick(it) }) }.itemView
