/* Placeholder: the app copies this file but no page loads it. */
