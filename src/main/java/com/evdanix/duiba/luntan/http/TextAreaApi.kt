/*
 * Declares a member-less interface used as textAreaHttpApi's service type.
 */
package com.evdanix.duiba.luntan.http

interface TextAreaApi
