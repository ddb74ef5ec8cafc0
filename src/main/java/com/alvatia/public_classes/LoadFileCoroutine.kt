package com.alvatia.public_classes
