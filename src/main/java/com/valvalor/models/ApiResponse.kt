package com.valvalor.models

/**
 * The face kit's "api_response" part of a liveness Result; nothing in the app reads its fields.
 */
class ApiResponse
