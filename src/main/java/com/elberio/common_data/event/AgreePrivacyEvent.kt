/*
 * Event type with no data; AtaApplication observes it by class name to run onAgreedPrivacy.
 */
package com.elberio.common_data.event

class AgreePrivacyEvent
