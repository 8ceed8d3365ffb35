"""The calls of Settings and of "Report a problem" (BugReportActivity, androidx.media.g_2 kind 2 and
NetConnector.uploadReport): each report sent is kept for the server's run."""
from server import route

REPORTS = []  # the reports sent: the sender's e-mail and name, the uploaded file's name and its text


@route('POST', r'/api/mobile/3\.0/appIssueReport')
def app_issue_report(request):
    # NetConnector.uploadReport: a multipart upload whose part "AppIssueReport" holds the report;
    # BugReportFinishTask thanks the user for any answer that is not empty.
    files = request.files
    if 'AppIssueReport' not in files:
        return 400, {'result': '1', 'message': 'no AppIssueReport file'}
    filename, data = files['AppIssueReport']
    REPORTS.append({'email': request.arg('email', ''), 'name': request.arg('name', ''), 'file': filename,
                    'report': data.decode('utf-8', 'replace')})
    return 200, {'result': '0', 'id': len(REPORTS)}


@route('GET', r'/test/reports')
def test_reports(request):
    """For tests only (the app calls no /test/ path): the reports kept so far."""
    return 200, REPORTS
