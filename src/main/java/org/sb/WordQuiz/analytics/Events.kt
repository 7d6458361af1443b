/*
 * Holds analytics event names as compile-time string constants, grouped into nested objects by
 * screen, dialog or notification. Most groups build their names by joining a private prefix to a
 * suffix. Every event in a group therefore shares one prefix, and changing the prefix renames them
 * all.
 */
package org.sb.WordQuiz.analytics

object Events {

    object Game {
        /**
         * Prefix only. It is joined at compile time, so SHARE_QUESTION becomes
         * game_share_question.
         */
        private const val EVENT_NAME = "game_"
        const val SHARE_QUESTION = EVENT_NAME + "share_question"
        const val FAVORITE_ADD = EVENT_NAME + "favorite_add"
        const val FAVORITE_DELETE = EVENT_NAME + "favorite_delete"
    }

    object DoneQuestions {
        /**
         * A single literal, with no shared prefix.
         */
        const val SHARE_QUESTION = "done_share"
    }


    object FavoriteQuestions {
        /**
         * Favorites events use favorites_, so REMOVE is favorites_remove.
         */
        private const val EVENT_NAME = "favorites_"
        const val SHARE_QUESTION = EVENT_NAME + "share"
        const val REMOVE = EVENT_NAME + "remove"
    }

    object UserQuestions {
        private const val SHARE_QUESTION = "user_questions_share"
    }


    object SocialPanel {
        /**
         * Each social panel event is social_panel_ plus a network or share, for example
         * social_panel_twitter.
         */
        private const val EVENT_NAME = "social_panel_"
        const val INSTAGRAM = EVENT_NAME + "instagram"
        const val FACEBOOK = EVENT_NAME + "facebook"
        const val TWITTER = EVENT_NAME + "twitter"
        const val SHARE = EVENT_NAME + "share"
    }

    object Options {

        /**
         * Plain suffixes without the options_ prefix, kept separate from the event names below.
         */
        const val CONTENT_TYPE_ON = "_on"
        const val CONTENT_TYPE_OFF = "_off"

        private const val EVENT_NAME = "options_"
        /**
         * Each option event is options_ plus its name, so this one is options_absence.
         */
        const val ABSENCE = EVENT_NAME + "absence"
        const val UNANSWERED_QUESTIONS = EVENT_NAME + "unanswered_questions"
        const val DAILY_RANDOM_QUESTION = EVENT_NAME + "daily_random_question"
        const val VIBRATIONS = EVENT_NAME + "vibrations"
        const val SOUND = EVENT_NAME + "sound"
        const val TUTORIAL = EVENT_NAME + "tutorial"
        const val PRIVACY_POLICY = EVENT_NAME + "privacy_policy"
        const val HELP = EVENT_NAME + "help"
        const val FAQ = EVENT_NAME + "faq"
        const val RESET_GAME = EVENT_NAME + "reset_game"

    }

    object UserAbsence {
        /**
         * Each of the four notification groups pairs a SHOW and a CLICKED event under its own
         * prefix, for example user_absence_notification_show.
         */
        private const val EVENT_NAME = "user_absence_notification_"
        const val SHOW = EVENT_NAME + "show"
        const val CLICKED = EVENT_NAME + "clicked"
    }

    object UnansweredQuestions {
        private const val EVENT_NAME = "unanswered_questions_notification_"
        const val SHOW = EVENT_NAME + "show"
        const val CLICKED = EVENT_NAME + "clicked"
    }

    object RandomQuestion {
        private const val EVENT_NAME = "random_questions_notifications_"
        const val SHOW = EVENT_NAME + "show"
        const val CLICKED = EVENT_NAME + "clicked"
    }

    object NewQuestions {
        private const val EVENT_NAME = "new_questions_notification_"
        const val SHOW = EVENT_NAME + "show"
        const val CLICKED = EVENT_NAME + "clicked"
    }

    object GetAdditional {
        private const val EVENT_NAME = "get_additional_"
        const val OPEN_ADDITIONAL = EVENT_NAME + "open"
        const val SHARE = EVENT_NAME + "share"
        const val SHARE_WITH_FRIEND = EVENT_NAME + "share_with_friend"
        /**
         * The value is get_additional_reward_ad_started, not a name derived from the constant.
         */
        const val REWARD_AD_BUTTON_CLICKED = EVENT_NAME + "reward_ad_started"
        const val REWARD_AD_REWARDED = EVENT_NAME + "rewarded_ad"
    }

    object ExitDialog {
        /**
         * OPEN and CLOSED are literals. Only the app entries share the exit_dialog_app_ prefix,
         * for example exit_dialog_app_yafud.
         */
        const val OPEN = "exit_dialog_open"
        const val CLOSED = "exit_dialog_closed"
        private const val APP = "exit_dialog_app_"
        const val WORD_QUIZ = APP + "word_quiz"
        const val YAFUD = APP + "yafud"
        const val YES_OR_NO = APP + "yes_or_no"
    }

    object MainCustomAdDialog {
        private const val EVENT_NAME = "ad_dialog_"
        const val SHOW = EVENT_NAME + "ad_dialog_show"
        const val OK = EVENT_NAME + "ad_dialog_ok"
        const val CANCEL = EVENT_NAME + "ad_dialog_cancel"
        const val NOT_NOW = EVENT_NAME + "ad_dialog_not_now"
        const val NEVER = EVENT_NAME + "ad_dialog_never"
    }

    object RateDialog {
        private const val EVENT_NAME = "rate_dialog_"
        const val SHOW = EVENT_NAME + "show"
        /**
         * OK maps to rate_dialog_rate.
         */
        const val OK = EVENT_NAME + "rate"
        const val NOT_NOW = EVENT_NAME + "not_now"
        const val NEVER = EVENT_NAME + "never"
    }

    object FirebaseInstance {
        /**
         * Public, unlike the other prefixes. The failure events extend the full event name, so
         * MAX_LEVELS_FAILED is firebase_instance_max_levels_failed.
         */
        const val EVENT_NAME = "firebase_instance_"
        const val MAX_LEVELS = EVENT_NAME + "max_levels"
        const val MAX_LEVELS_FAILED = MAX_LEVELS + "_failed"
        const val SHOW_CUSTOM_AD = EVENT_NAME + "show_custom_ad"
        const val SHOW_CUSTOM_AD_FAILED = SHOW_CUSTOM_AD + "_failed"
    }
}
