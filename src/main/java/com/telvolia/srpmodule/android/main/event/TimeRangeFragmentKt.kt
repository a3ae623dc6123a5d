package com.telvolia.srpmodule.android.main.event

private const val ARG_EVENT_STATUS = "eventStatus"
