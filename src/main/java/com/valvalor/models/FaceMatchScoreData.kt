package com.valvalor.models

/**
 * The score of user-kyc/face-match/score, 0 to 1 (SelfieUploadHandler sends it on x100).
 */
class FaceMatchScoreData(val faceMatchScore: Double = 0.0)
