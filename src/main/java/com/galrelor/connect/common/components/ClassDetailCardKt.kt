package com.galrelor.connect.common.components
