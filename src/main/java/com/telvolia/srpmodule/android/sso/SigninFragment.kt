package com.telvolia.srpmodule.android.sso

// Argument keys for the selected SRP
const val ARG_SRP_NAME = "SELECTED_SRP_NAME"
const val ARG_SRP_URL = "SELECTED_SRP_URL"
